/*
 * Returns a value chosen by kind and acts as a supplier for several unrelated values. Kind 1 finds
 * the getThreadSession method declared on SQLiteDatabase and makes it accessible. Kind 2 looks up
 * beginTransaction on that method's return type. Kind 3 and the default branch build OkHttp
 * logging interceptors, at body level and basic level. Other kinds create a PhotoProcessor,
 * PhotoExportManager, ElapsedTimer or CompositeCallback, return 0L, or return Unit.
 */
package app.drafts;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import app.crypto.legacy.MessageLogger;
import app.di2.ApkHelper;
import app.editor.ui.TimelineEffects;
import app.effects7.ElapsedTimer;
import app.photo.ui.PhotoExportManager;
import jalverix.PhotoProcessor;
import camera.CompositeCallback;
import logging.LineLogger;
import okhttp3.logging.HttpLoggingInterceptor.Level;
import okhttp3.logging.HttpLoggingInterceptor;
import sqlite.SqliteSessionReflection;

import com.fenriro.sdk.ve.flow.VideoCreationActivity;

import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LazyProvider implements Function0 {
    public final int kind;

    public LazyProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        final int kind = this.kind;
        Method method = null;
        return switch (kind) {
            case 0 -> {
                // Reading the Companion field initializes the DraftsFragment class if it is not
                // yet initialized. The branch then yields Unit.
                DraftsFragment.Companion companion = DraftsFragment.Companion;
                yield Unit.INSTANCE;
            }
            case 1 -> {
                try {
                    // A null parameter-type array is treated as empty, so this matches a
                    // getThreadSession method that takes no parameters.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", null);
                    declaredMethod.setAccessible(true);
                    yield declaredMethod;
                } catch (Throwable th) {
                    // Any failure, such as the method not existing on this platform version,
                    // yields null, so callers must handle a null Method.
                    yield null;
                }
            }
            case 2 -> {
                // Looks up beginTransaction on the type returned by the thread session method
                try {
                    // If that stored method is null, or if any lookup throws, method stays null
                    // and null is returned.
                    Method method2 = (Method) SqliteSessionReflection.threadSessionMethod.getValue();
                    if (method2 != null) {
                        Class<?> returnType = method2.getReturnType();
                        if (returnType != null) {
                            // beginTransaction is matched by its exact parameter list: int,
                            // SQLiteTransactionListener, int and CancellationSignal.
                            method = returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                        }
                    }
                } catch (Throwable th2) {
                }
                yield method;
            }
            case 3 -> {
                HttpLoggingInterceptor logger = new HttpLoggingInterceptor(new MessageLogger(24));
                // BODY level logs request and response lines, headers and bodies.
                logger.level(Level.BODY);
                yield logger;
            }
            case 4 -> {
                int maxTrackCount = TimelineEffects.maxTrackCount;
                // The result is 0 boxed as a Long.
                yield 0L;
            }
            case 5 -> {
                yield Unit.INSTANCE;
            }
            case 6 -> {
                yield Unit.INSTANCE;
            }
            case 7 -> {
                yield new PhotoProcessor();
            }
            case 8 -> {
                yield new PhotoExportManager();
            }
            case 9 -> {
                // As with kind 0, reading Companion initializes VideoCreationActivity if needed. A
                // new ElapsedTimer is created on each invocation.
                VideoCreationActivity.Companion companion = VideoCreationActivity.Companion;
                yield new ElapsedTimer();
            }
            case 10 -> {
                VideoCreationActivity.Companion companion = VideoCreationActivity.Companion;
                yield Unit.INSTANCE;
            }
            case 11 -> {
                yield Unit.INSTANCE;
            }
            case 12 -> {
                yield Unit.INSTANCE;
            }
            case 14 -> {
                yield Unit.INSTANCE;
            }
            case 15 -> {
                yield Unit.INSTANCE;
            }
            case 16 -> {
                yield Unit.INSTANCE;
            }
            case 17 -> {
                yield Unit.INSTANCE;
            }
            case 18 -> {
                yield Unit.INSTANCE;
            }
            case 20 -> {
                yield Unit.INSTANCE;
            }
            case 21 -> {
                yield Unit.INSTANCE;
            }
            case 23 -> {
                yield Unit.INSTANCE;
            }
            case 24 -> {
                yield Unit.INSTANCE;
            }
            case 25 -> {
                yield Unit.INSTANCE;
            }
            case 26 -> {
                yield Unit.INSTANCE;
            }
            case 27 -> {
                yield new CompositeCallback(4);
            }
            // Also covers kinds 13, 19 and 22, and any value outside 0 to 27.
            default -> {
                HttpLoggingInterceptor logger2 = new HttpLoggingInterceptor(new LineLogger(20));
                // BASIC level logs only the request and response lines.
                logger2.level(Level.BASIC);
                yield logger2;
            }
        };
    }
}
