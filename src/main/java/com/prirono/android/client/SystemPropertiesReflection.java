package com.prirono.android.client;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, which is hidden from apps)
 * through reflection.
 */
public final class SystemPropertiesReflection {
   private SystemPropertiesReflection() {
   }

   /**
    * @return the property's value, or null when the properties cannot be read
    * @throws IllegalArgumentException when the system rejects the key (for example, too long)
    */
   public static String get(Context context, String key) throws IllegalArgumentException {
      try {
         final Class<?> props = context.getClassLoader().loadClass("android.os.SystemProperties");
         final Method get = props.getMethod("get", String.class);
         return (String) get.invoke(null, key);
      } catch (InvocationTargetException e) {
         if (e.getCause() instanceof IllegalArgumentException) {
            throw (IllegalArgumentException) e.getCause();
         }
         return null;
      } catch (ReflectiveOperationException e) {
         return null;
      } catch (RuntimeException e) {
         if (e instanceof IllegalArgumentException) {
            throw e;
         }
         return null;
      }
   }
}
