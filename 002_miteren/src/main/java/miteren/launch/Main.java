/*
 * Entry point. Arguments beginning with --fcl- become lowercased option keys with that prefix
 * removed; the rest pass through, and everything after a bare -- passes through untouched. With no
 * options the installer's main runs. Otherwise Launcher.buildLaunchContext prepares the loader and
 * the chosen static main handle is invoked with the arguments.
 */
package miteren.launch;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Main {
    public static void main(String[] rawArgs) {
        List<String> args = new ArrayList<>(rawArgs.length + 2);
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i < rawArgs.length; i++) {
            String s = rawArgs[i];
            int idx;
            if (s.equals("--")) {
                for (++i; i < rawArgs.length; ++i) {
                    args.add(rawArgs[i]);
                }
                break;
            }
            if (s.startsWith("--fcl-")) {
                s = s.substring(6);

                idx = s.indexOf('=');
                String value = null;
                if (idx != -1) {
                    value = s.substring(idx + 1);
                    s = s.substring(0, idx);
                } else if (i + 1 != rawArgs.length && !rawArgs[i + 1].startsWith("--")) {
                    value = rawArgs[i + 1];
                    ++i;
                }
                options.put(s.toLowerCase(Locale.ENGLISH), value);
            } else if (s.startsWith("--") && (idx = s.indexOf('=')) != -1) {
                args.add(s.substring(0, idx));
                if (idx + 1 != s.length()) {
                    args.add(s.substring(idx + 1));
                }
            } else {
                args.add(s);
            }
        }

        MethodHandle handle;

        if (options.isEmpty()) {
            LaunchContext context = new LaunchContext();
            Class clazz;
            try {
                clazz = Class.forName("miteren.installer.Main");
                handle = MethodHandles.publicLookup()
                    .findStatic(clazz,
                                "main",
                                MethodType.methodType(void.class, String[].class));
                context.handle = handle;
                context.args = args;
            } catch(ClassNotFoundException nfe) {
                throw sneakyThrow(nfe);
            } catch(IllegalAccessException | NoSuchMethodException e) {
                throw sneakyThrow(e);
            }
        } else {
            LaunchContext context;
            try {
                context = Launcher.buildLaunchContext(args, options);
            } catch(ClassNotFoundException nfe) {
                throw sneakyThrow(nfe);
            } catch(IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                throw sneakyThrow(e);
            }
            // Without skip-fc the handle is left to the invoked fc callbacks; if it is still null,
            // main returns here.
            if (context.handle == null) {
                return;
            }

            handle = context.handle;
            args = context.args;
        }

        try {
            //noinspection RedundantCast
            handle.invokeExact((String[]) args.toArray(new String[0]));
            System.out.println("Main thread exiting normally.");
        } catch(Throwable t) {
            System.out.println("Main thread exiting with exception " + t + ".");
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
