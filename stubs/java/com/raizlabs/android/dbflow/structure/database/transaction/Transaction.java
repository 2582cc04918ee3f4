// Stand-in for the DBFlow runtime: runs an ITransaction on a background thread inside a database
// transaction and reports success or error on the main thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Transaction {

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    /** One worker, so transactions run in the order they were executed. */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;
    private final Error error;
    private final Success success;

    Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
        error = builder.error;
        success = builder.success;
    }

    /**
     * Always queued on the background thread with callbacks on the main looper; DBFlow's
     * Transaction also has executeSync and a builder option to run callbacks on the calling
     * thread.
     */
    public void execute() {
        EXECUTOR.execute(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
                wrapper.beginTransaction();
                try {
                    transaction.execute(wrapper);
                    wrapper.setTransactionSuccessful();
                } finally {
                    wrapper.endTransaction();
                }
            } catch (Throwable t) {
                // Without an error callback the failure is silently dropped here; DBFlow's
                // Transaction rethrows it as a RuntimeException in that case.
                if (error != null) {
                    main.post(() -> error.onError(this, t));
                }
                return;
            }
            if (success != null) {
                main.post(() -> success.onSuccess(this));
            }
        });
    }

    public static final class Builder {

        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;
        private Error error;
        private Success success;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
