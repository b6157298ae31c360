/*
 * Decides and requests storage access by policyType: 0 uses read and write external storage, 1
 * uses read external storage, and any other value uses the per-type media permissions chosen by a
 * bit mask. c reports a PermissionStatus, h answers for media location, and p builds a permission
 * list and either reports it granted to the request's listener or passes it to k_2.q with request
 * code 3001. hasLegacyStorageAccess holds the type 0 test that both c and p use.
 */
package permissions;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.k_2;

import callback.PermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;

import media.asset.PermissionStatus;

import request.PermissionRequest;

public final  class  StoragePermissionPolicy  extends k_2
{

    public final int policyType;

    public   StoragePermissionPolicy( int type )
    {
        super();
        policyType = type;
    }

    @Override
    public final PermissionStatus c( Application application, int mask )
    {
        application.getClass();
        // Types 0 and 1 ignore the mask.
        if(policyType != 0)
        {
            if(policyType == 1)
            {
                return l(application, "android.permission.READ_EXTERNAL_STORAGE") ? PermissionStatus.Authorized : PermissionStatus.Denied;
            }
            // Bits of mask select images (1), video (2) and audio (4)
            boolean granted;
            if((mask & 1) == 1)
            {
                granted = k_2.i(application, "android.permission.READ_MEDIA_IMAGES");
            } else
            {
                // With no image bit the check starts as true, so mask 0 checks nothing and returns
                // Authorized.
                granted = true;
            }
            if((mask & 2) == 2)
            {
                // && skips later checks once one fails. Example: mask 3 needs images and video to
                // pass, and audio is never checked.
                granted = granted && k_2.i(application, "android.permission.READ_MEDIA_VIDEO");
            }
            if((mask & 4) == 4)
            {
                granted = granted && k_2.i(application, "android.permission.READ_MEDIA_AUDIO");
            }
            return granted ? PermissionStatus.Authorized : PermissionStatus.Denied;
        } else
        {
            return hasLegacyStorageAccess(application) ? PermissionStatus.Authorized : PermissionStatus.Denied;
        }
    }

    @Override
    public final boolean h( Context context )
    {
        context.getClass();
        // Only non-zero types consult ACCESS_MEDIA_LOCATION; type 0 returns true with no check.
        if(policyType != 0)
        {
            return k_2.i(context, "android.permission.ACCESS_MEDIA_LOCATION");
        } else
        {
            return true;
        }
    }

    @Override
    public final void p( PermissionRequest permissionrequest, Context context, int mask, boolean mediaLocation )
    {
        permissionrequest.getClass();
        context.getClass();
        switch(policyType)
        {
        case 0:
        {
            // Type 0 ignores mask and mediaLocation and always builds the read-and-write list.
            List list = CollectionsKt.mutableListOf(new String[] {
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
            });
            // The listener is cast to PermissionCallback; a null listener means nothing is
            // reported when access is already held.
            if(hasLegacyStorageAccess(context))
            {
                PermissionCallback permissioncallback = (PermissionCallback)permissionrequest.listener;
                if(permissioncallback != null)
                {
                    permissioncallback.onGranted(list);
                }
            } else
            {
                // Every branch passes request code 3001 along with the same list it would have
                // reported as granted.
                k_2.q(permissionrequest, list, 3001);
            }
            return;
        }
        case 1:
        {
            List list = CollectionsKt.mutableListOf(new String[] {
                "android.permission.READ_EXTERNAL_STORAGE"
            });
            // mediaLocation adds ACCESS_MEDIA_LOCATION to the list that is checked and requested.
            if(mediaLocation)
            {
                list.add("android.permission.ACCESS_MEDIA_LOCATION");
            }
            String as[] = (String[])list.toArray(new String[0]);
            // Type 1 always includes READ_EXTERNAL_STORAGE, so its list is never empty.
            if(l(context, Arrays.copyOf(as, as.length)))
            {
                PermissionCallback permissioncallback = (PermissionCallback)permissionrequest.listener;
                if(permissioncallback != null)
                {
                    permissioncallback.onGranted(list);
                }
            } else
            {
                k_2.q(permissionrequest, list, 3001);
            }
            return;
        }
        default:
        {
            // The list order is images, video, audio, then media location. With no bits set and
            // mediaLocation false, the list is empty.
            ArrayList arraylist = new ArrayList();
            boolean flag1;
            boolean flag2;
            boolean flag3;
            // Each flag mirrors one mask bit, and bits above 4 are ignored. Example: mask 5 with
            // mediaLocation true yields images, audio and media location.
            if((mask & 1) == 1)
            {
                flag1 = true;
            } else
            {
                flag1 = false;
            }
            if((mask & 2) == 2)
            {
                flag2 = true;
            } else
            {
                flag2 = false;
            }
            if((mask & 4) == 4)
            {
                flag3 = true;
            } else
            {
                flag3 = false;
            }
            if(flag1)
            {
                arraylist.add("android.permission.READ_MEDIA_IMAGES");
            }
            if(flag2)
            {
                arraylist.add("android.permission.READ_MEDIA_VIDEO");
            }
            if(flag3)
            {
                arraylist.add("android.permission.READ_MEDIA_AUDIO");
            }
            if(mediaLocation)
            {
                arraylist.add("android.permission.ACCESS_MEDIA_LOCATION");
            }
            String as[] = (String[])arraylist.toArray(new String[0]);
            if(l(context, Arrays.copyOf(as, as.length)))
            {
                PermissionCallback permissioncallback = (PermissionCallback)permissionrequest.listener;
                if(permissioncallback != null)
                {
                    // The listener gets the same ArrayList that was built, in the order above.
                    permissioncallback.onGranted(arraylist);
                }
            } else
            {
                k_2.q(permissionrequest, arraylist, 3001);
            }
            return;
        }
        }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE passes k_2.i and WRITE_EXTERNAL_STORAGE does
     * not block. Write blocks only when k_2.k is true for it and k_2.i is false. Used by c and p
     * for type 0.
     */
    public boolean hasLegacyStorageAccess( Context context )
    {
        context.getClass();
        boolean flag;
        if(k_2.k(context, "android.permission.WRITE_EXTERNAL_STORAGE") && !k_2.i(context, "android.permission.WRITE_EXTERNAL_STORAGE"))
        {
            flag = false;
        } else
        {
            flag = true;
        }
        if(!k_2.i(context, "android.permission.READ_EXTERNAL_STORAGE") || !flag)
        {
            return false;
        }
        return true;
    }
}
