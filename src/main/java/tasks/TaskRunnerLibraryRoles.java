package tasks;

// TaskRunner's kinds 10, 11 and 12, moved here verbatim: copies of ExoPlayer's network-type observer (10 reads the
// active network's type after a connectivity broadcast, refining 4G through the telephony callback from API 31) and
// of its wake-lock manager (11 starts the "ExoPlayer:WakeLockManager" thread that runs 12, which releases the held
// lock). Nothing in the project creates TaskRunner(10) or TaskRunner(11) (12 is created only by 11), and they stand
// on support.NetworkMonitor, support.ExtractVideoContinuation and receiver.EffectsUpdate, which exist nowhere here.
// This file stays out of the build (README, not-compiled.txt).

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import holders.BufferPool;

import receiver.EffectsUpdate;

import support.ExtractVideoContinuation;
import support.HostFragment;
import support.NetworkMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

final class TaskRunnerLibraryRoles {
    static void run(TaskRunner runner) {
        Object task = runner.task;
        Object owner = runner.owner;
        int num = 0;
        switch (runner.kind) {
            case 10: {
                EffectsUpdate update = (EffectsUpdate) task;
                Context context = (Context) owner;
                NetworkMonitor monitor = (NetworkMonitor) update.target;
                // Compares ConnectivityManager type constants. Types 0, 4 and 5 are refined by
                // subtype, and the rest map directly.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // Map the active network to a network type; 0 when it cannot be determined
                if (connectivityManager != null) {
                    try {
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected()) {
                            int type = networkInfo.getType();
                            if (type == 1) {
                                num = 2;
                            } else if (type != 0 && type != 4 && type != 5) {
                                if (type == 6) {
                                    num = 5;
                                } else if (type != 9) {
                                    num = 8;
                                } else {
                                    num = 7;
                                }
                            } else {
                                switch (networkInfo.getSubtype()) {
                                    case 1:
                                    case 2: {
                                        num = 3;
                                        break;
                                    }
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17: {
                                        num = 4;
                                        break;
                                    }
                                    case 13: {
                                        num = 5;
                                        break;
                                    }
                                    case 18: {
                                        num = 2;
                                        break;
                                    }
                                    case 20: {
                                        // Subtype 20 maps to 9 only from API 29. Earlier it keeps
                                        // the default 0.
                                        if (Build.VERSION.SDK_INT >= 29) {
                                            num = 9;
                                        }
                                        break;
                                    }
                                    default: {
                                        num = 6;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // No active network, or one not connected, gives 1.
                            num = 1;
                        }
                    } catch (SecurityException e) {
                        // Without permission to read the network state, the type is reported as 0.
                        num = 0;
                    }
                } else {
                    num = 0;
                }
                // On newer devices the telephony callback reports the exact type
                if (Build.VERSION.SDK_INT >= 31 && num == 5) {
                    // If registration succeeds, updateNetworkType is not called here. Any failure
                    // falls back to 5.
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        HostFragment hostFragment = new HostFragment(monitor);
                        telephonyManager.registerTelephonyCallback(monitor.executor, hostFragment);
                        telephonyManager.unregisterTelephonyCallback(hostFragment);
                    }
                    catch (RuntimeException e) {
                        monitor.updateNetworkType(5);
                    }
                } else {
                    monitor.updateNetworkType(num);
                }
                return;
            }
            case 11: {
                ExtractVideoContinuation continuation = (ExtractVideoContinuation) task;
                AtomicBoolean active = (AtomicBoolean) owner;
                BufferPool pool = continuation.pool;
                // The flag is checked here and again under the pool's lock on the new thread,
                // since it can change in between.
                if (active.get()) {
                    Thread thread = new Thread(new TaskRunner(12, pool, active), "ExoPlayer:WakeLockManager");
                    thread.start();
                }
                return;
            }
            case 12: {
                BufferPool pool = (BufferPool) task;
                AtomicBoolean active = (AtomicBoolean) owner;
                synchronized (pool) {
                    if (active.get()) {
                        PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) pool.value;
                        if (wakeLock != null) {
                            // A null lock is skipped.
                            wakeLock.release();
                        }
                    }
                }
                return;
            }
        }
    }
}
