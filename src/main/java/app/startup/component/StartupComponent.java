/*
 * Holds a StartupConfig together with a dependency list that starts empty.
 */
package app.startup.component;

import app.di2.ApkHelper;

import java.util.ArrayList;

public final class StartupComponent
{
    public final ArrayList dependencies;
    public final StartupConfig initializer;

    public StartupComponent(StartupConfig componentInitializer, ApkHelper apkHelper)
    {
        // getClass acts as a null check: a null componentInitializer throws NullPointerException.
        componentInitializer.getClass();
        this.initializer = componentInitializer;
        this.dependencies = new ArrayList();
        return;
    }
}
