/*
 * Reverses the usual parent-first delegation: a name is looked up among already-loaded classes,
 * then in this loader's own URLs, and only when both miss does it go to the inherited loadClass.
 * With a security manager installed, package access is checked before any lookup.
 */
package SynoLix;

import java.net.URL;

final class ChildFirstClassLoader extends ExtensionClassLoader
{
    ChildFirstClassLoader(URL[] urls, ClassLoader parentClassLoader)
    {
        super(urls, parentClassLoader);
    }

    @Override
    public final Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
    {
        SecurityManager sm = System.getSecurityManager();

        if (sm != null)
        {
            int i = name.lastIndexOf('.');

            if (i != -1)
                sm.checkPackageAccess(name.substring(0, i));
        }

        // Holding the per-name lock keeps the check for a loaded class and the definition of a new
        // one together, so concurrent requests for one name see a single result.
        synchronized (getClassLoadingLock(name))
        {
            // Check whether the class has already been loaded
            Class<?> c = findLoadedClass(name);

            if (c == null)
            {
                try
                {
                    // A ClassNotFoundException here is swallowed on purpose, so the lookup falls
                    // through to the parent chain.
                    c = findClass(name);
                }
                catch (ClassNotFoundException e)
                {
                }
            }

            if (c == null)
                c = super.loadClass(name, resolve);

            return c;
        }
    }
}
