package app.db;

// PoolTimeoutAction's kind 0, the connection pool's timeout report, moved here verbatim: nothing creates it, and it
// reads app.db.h_2's pools and ea.a_2, which exist nowhere. PoolTimeoutAction keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

import android.database.SQLException;
import app.db.h_2;

final class PoolTimeoutActionLibraryRoles {
public final class PoolTimeoutAction implements Function0 {
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                h_2 apiClient = (h_2) this.target;
                // For kind 0, flag true means a reader was being acquired.
                String role = this.flag ? "reader" : "writer";
                StringBuilder builder = new StringBuilder();
                builder.append("Timed out attempting to acquire a " + role + " connection.");
                // The writer pool dump comes before the reader pool dump.
                builder.append("\n\nWriter pool:\n");
                apiClient.u.d(builder);
                builder.append("Reader pool:");
                builder.append('\n');
                apiClient.c.d(builder);
                String message = builder.toString();
                try {
                    // always throws
                    ea.a_2.N(5, message);
                    // Reached only if N returns; throwing null then raises a NullPointerException,
                    // which the catch below does not take.
                    throw null;
                } catch (SQLException e) {
                    // Only SQLException is caught; it is printed and the action returns normally.
                    e.printStackTrace();
                    return Unit.INSTANCE;
                }
        }
    }
}
}
