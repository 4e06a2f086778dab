/*
 * Builds one shared PrironoSystem and closes it again. create() first rewrites prirono/setup.xml
 * to match the logging flag and hashes the app's signing certificate into appHash. It then uses an
 * external endpoint read from that file, or else a system started through PrironoServiceStartStop.
 * A port callback may arrive before os is assigned, so the ip and port are buffered and applied
 * after creation. terminate() closes the system and clears os, and a later create() builds a new
 * one.
 */
package com.prirono.android.client;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Base64;

import com.prirono.android.service.OctoInstaller;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import prirono.client.ProtocolConstants;
import prirono.collect.util.HashMap;
import prirono.playback.Problem;
import prirono.osa2.android.AndroidPrironoCreator;
import prirono.osa2.android.AndroidProblem;
import prirono.osa2.android.PrironoSystem;
import prirono.osa2.listeners.Connector;
import prirono.osa2.listeners.PrironoLauncher;
import prirono.osa2.listeners.ProblemListener;
import prirono.platform.android.OctoLogMessageReceiver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one process-wide PrironoSystem. All state is static, so create() and terminate() act on
 * that single shared instance.
 */
public class OctoStatic {
   /**
    * Read when create() runs, so enableLog() must be called first to affect setup.xml and the
    * creator.
    */
   private static boolean enableLogs = false;
   /**
    * Non-null between a successful create() and the close callback of terminate(); create() builds
    * a new system only while this is null.
    */
   private static PrironoSystem os;
   private static String LOGTAG = "OctoService";
   /**
    * Set when a port is bound before os exists; tells create() to apply the buffered ip and port
    * once os is assigned.
    */
   private static boolean shutSetPortOnExit = false;
   private static String ip;
   private static int port;
   /**
    * Kept only for the service-started path; cleared again in terminate().
    */
   private static PrironoServiceStartStop serviceHandler;
   /**
    * Base64 SHA-1 of the signing certificate, passed to AndroidPrironoCreator.create() on both
    * paths.
    */
   private static String appHash;

   private OctoStatic() {
   }

   /**
    * Create an prirono system
    * @param contextIn The context used to reach the package and its files.
    * @param listener This listener will be notified of problems
    * @param portListener This listener will be listening for available octo ports
    * @return Returns the prirono system created.
    */
   public static PrironoSystem create(Context contextIn, final ProblemListener listener,
                                        final PrironoPortListener portListener) {
      // Enable logging
      enableLogging(contextIn, enableLogs);

      // Receives log messages from the service handler and discards them.
      final OctoLogMessageReceiver logHandler = new OctoLogMessageReceiver() {
         @Override
         public void log(String msg, String LOGTAG) {
         }
      };


      byte[] signature;
      try {
         final PackageManager pm = contextIn.getPackageManager();
         // Only the first signature is hashed, even when the package has several signers.
         signature = pm.getPackageInfo(contextIn.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
      } catch (PackageManager.NameNotFoundException e) {
         String msg = "Failed to get appsignature " + e.getMessage();
         // The code falls through with an empty array, so the digest below still runs and yields
         // the hash of zero bytes.
         signature = new byte[0];
      }

      try {
         // Get the SHA1 message digester.
         MessageDigest md;
         // "SHA" is the standard JCA alias for SHA-1.
         md = MessageDigest.getInstance("SHA");

         // Create a SHA1 hash.
         byte[] sha1hash;
         md.update(signature);
         sha1hash = md.digest();
         // A SHA-1 digest is 20 bytes, so with NO_WRAP this is a 28-character string with no line
         // break.
         String hash = new String(Base64.encode(sha1hash, Base64.NO_WRAP));
         OctoStatic.appHash = hash;

      } catch (NoSuchAlgorithmException e) {
         String msg = "Failed to get digest " + e.getMessage();
         // If SHA-1 is unavailable, this empty value is what gets passed to
         // AndroidPrironoCreator.create().
         OctoStatic.appHash = "";
      }
      if (enableLogs) {
         String msg = "New app id is " + OctoStatic.appHash;
      }


      // Init the system
      if (os == null) {
         // The port may be reported during or after creation. If os is already set it is applied
         // at once; otherwise it is buffered for the step after creation.
         PrironoPortListener oListener = new PrironoPortListener() {
            @Override
            public void onPortBound(String ip, int port) {
               if (os != null) {
                  AndroidPrironoCreator.setPort(os, ip, port);
               } else {
                  shutSetPortOnExit = true;
                  OctoStatic.ip = ip;
                  OctoStatic.port = port;
               }
               if (portListener != null) {
                  portListener.onPortBound(ip, port);
               }
            }
         };
         // Prepare the sys props
         PrironoSystem postStartOs = getExternalPrironoSystem(contextIn, oListener, listener);
         if (postStartOs != null) {
            os = postStartOs;
         } else {
            serviceHandler = new PrironoServiceStartStop(contextIn,
                    listener,
                    oListener,
                    enableLogs,
                    logHandler);
            HashMap sysProps = getAndroidSystemProperties(contextIn);
            // serviceHandler acts as the launcher and also supplies the close action.
            os = AndroidPrironoCreator.create(serviceHandler, serviceHandler.arClosePrironoService(),
                    sysProps, listener, enableLogs, appHash);
         }
         // Do any port setting that tries to be done.
         if (shutSetPortOnExit) {
            // Actually set the port if os is not null.
            if (os != null) {
               AndroidPrironoCreator.setPort(os, ip, port);
            }
            // After that there is no reason to ever set the port again.
            shutSetPortOnExit = false;
         }

      }
      // A repeat call while a system exists returns that same instance, though the logging setup
      // and appHash are still recomputed.
      return os;
   }


   public static void enableLog(boolean enable) {
      enableLogs = enable;
   }

   public static Problem generateMediaPlayerProblem(int code, int extra) {
      return AndroidProblem.mediaPlayerError(code, extra);
   }

   /**
    * Terminates the prirono system. To start the system again you have to call the create method.
    * @param onFinish if not null will be called when the system is closed.
    */
   public static void terminate(final Runnable onFinish) {
      // When no system exists nothing happens, and onFinish is not run.
      if (os != null) {
         AndroidPrironoCreator.close(os, new Runnable() {
            @Override
			public void run() {
               // Clearing os inside the close callback is what lets the next create() build a new
               // system.
               os = null;
               serviceHandler = null;
               if (onFinish != null) {
                  onFinish.run();
               }
            }
         });
      }
   }


   @TargetApi(19)
   private static boolean supportsSmoothSwitch() {
      // Scans every codec, not just the first match.
      int numCodecs = MediaCodecList.getCodecCount();
      MediaCodecInfo.CodecCapabilities codecCapabilities = null;
      for (int i = 0; i < numCodecs; i++) {
         MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
         if (!codecInfo.isEncoder()) {
            // it's a decoder
            String[] supportedTypes = codecInfo.getSupportedTypes();
            for (int j = 0; j < supportedTypes.length; j++) {
               if (supportedTypes[j].equalsIgnoreCase("video/avc")) {
                  // Each later AVC decoder overwrites the earlier one, so the last one in the list
                  // decides the result.
                  codecCapabilities = codecInfo.getCapabilitiesForType("video/avc");
               }

            }
         }
      }
      // No AVC decoder at all means no adaptive playback is reported.
      if (codecCapabilities == null) {
         return false;
      }
      return codecCapabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback);
   }

   private static String getSystemProp(Context contextIn, String key, String defaultValue) {
      String r = null;
      try {
         // Only IllegalArgumentException is caught. Any other failure from the lookup propagates
         // to the caller.
         r = SystemPropertiesReflection.get(contextIn, key);
      } catch (IllegalArgumentException e) {
         String msg = "Failed to get prop: " + key;
      }
      // A null lookup result falls back to defaultValue; an empty string is returned as-is.
      if (r != null) {
         return r;
      } else {
         return defaultValue;
      }
   }

   /**
    * Returns "" if the package info or the HMAC setup fails. Otherwise it returns Base64 of a
    * buffer in which random bytes surround a random block r and an HMAC-SHA1 over r plus the
    * Base64 signature hash. Because of the random parts the output differs on every call.
    */
   private static String calcObfuscatedAppHash(Context contextIn, byte[] appSecret) {
      MessageDigest md;
      final Random rnd = new Random();
      PackageInfo packageInfo = null;
      try {
         final PackageManager pm = contextIn.getPackageManager();
         packageInfo = pm.getPackageInfo(contextIn.getPackageName(), PackageManager.GET_SIGNATURES);
      } catch (final PackageManager.NameNotFoundException e) {
         return "";
      }
      try {
         md = MessageDigest.getInstance("SHA");

         final Mac sha1_HMAC = Mac.getInstance("HmacSHA1");
         final SecretKeySpec secret_key = new SecretKeySpec(appSecret, "HmacSHA1");
         sha1_HMAC.init(secret_key);
         final byte[] signature = packageInfo.signatures[0].toByteArray();
         // Create a SHA1 hash.
         final byte[] x = md.digest(signature);
         // get base64
         final byte[] y = Base64.encode(x, Base64.NO_WRAP);
         String msg = "Old app id is " + new String(y);
         // updated computed -- Add some data to the sha1_HMAC
         final byte[] r = new byte[x.length];
         rnd.nextBytes(r);
         sha1_HMAC.update(r);
         sha1_HMAC.update(y);
         final byte[] sha1_digest = sha1_HMAC.doFinal();
         // nextInt(256) already gives 0..255, so Math.abs leaves it unchanged. This value is
         // stored in byte 1 of the result.
         final int offsJunk = Math.abs(rnd.nextInt(256));
         // Gives 1..4. For example, offsJunk 77 gives 77/8 = 9, then 9 % 4 = 1, then + 1 = 2.
         final int l_r = (offsJunk / 8) % 4 + 1;
         // Gives 1..3.
         final byte l_j = (byte) (rnd.nextInt(3) + 1);
         // get base64 -- padding
         final byte[] p = new byte[1 + l_j + 2 * l_r];
         rnd.nextBytes(p);

         // Layout: p[0], offsJunk, l_j bytes of p, r, l_r bytes of p, the HMAC, l_r bytes of p.
         // The total is 42 + l_j + 2*l_r bytes. With l_j = 2 and l_r = 2 that is 48 bytes, which
         // encodes to 64 Base64 characters.
         final byte[] result = new byte[1 + 2 * x.length + p.length];
         result[0] = p[0];
         result[1] = (byte) offsJunk;
         System.arraycopy(p, 1, result, 2, l_j);
         System.arraycopy(r, 0, result, 2 + l_j, r.length);
         System.arraycopy(p, 1 + l_j, result, 2 + l_j + r.length, l_r);
         System.arraycopy(sha1_digest, 0, result, 2 + l_j + r.length + l_r, sha1_digest.length);
         // This slice starts at 1 + l_j + l_r and takes l_r bytes, which ends exactly at p.length.
         System.arraycopy(p, 1 + l_j + l_r, result, 2 + l_j + r.length + l_r + sha1_digest.length, l_r);
         return Base64.encodeToString(result, Base64.NO_WRAP);

      } catch (final NoSuchAlgorithmException e) {
         return "";
      } catch (final InvalidKeyException e) {
         return "";
      }
   }

   /**
    * Uses the collections HashMap from the prirono package, not java.util.
    */
   private static HashMap getAndroidSystemProperties(Context contextIn) {
      HashMap result = new HashMap();
      result.put("devicetype", android.os.Build.BRAND);
      result.put("androiddevice", android.os.Build.DEVICE);
      result.put("androiddisplay", android.os.Build.DISPLAY);
      result.put("androidfingerprint", android.os.Build.FINGERPRINT);
      result.put("androidhardware", android.os.Build.HARDWARE);
      result.put("androidid", android.os.Build.ID);
      result.put("androidmanufacturer", android.os.Build.MANUFACTURER);
      result.put("androidmodel", android.os.Build.MODEL);
      result.put("androidproduct", android.os.Build.PRODUCT);
      result.put("androidtags", android.os.Build.TAGS);
      result.put("androidrelease", android.os.Build.VERSION.RELEASE);
      // supportsSmoothSwitch() relies on API 19 codec queries, so the key is left out on older
      // devices.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         result.put("androidsmoothabr", "" + supportsSmoothSwitch());
      }
      // "unknown" is sent when the property cannot be read.
      result.put("androidsystem.ro.board.platform", getSystemProp(contextIn, "ro.board.platform", "unknown"));
      if (enableLogs) {
         // The call runs only when logging is on, and its result goes only into this message
         // string.
         String msg = "Oldstyle VVALUE is " + calcObfuscatedAppHash(contextIn, ProtocolConstants.PM_OPEN_APP_VALIDATE_SECRET);
      }
      return result;
   }


   /**
    * Returns false on any exception. That includes getExternalFilesDir returning null when logging
    * is enabled.
    */
   private static boolean enableLogging(Context contextIn, boolean enable) {
      try {
         // Make sure the prirono folder exists
         if (!new File(contextIn.getFilesDir(), "prirono").exists()) {
            new File(contextIn.getFilesDir(), "prirono").mkdirs();
         }
         File f = new File(contextIn.getFilesDir(), "prirono/setup.xml");
         Document d;
         // A missing file gets a fresh document whose root is an empty config element.
         if (!f.exists()) {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder;
            docBuilder = docFactory.newDocumentBuilder();
            d = docBuilder.newDocument();
            Element ee = d.createElement("config");
            d.appendChild(ee);
         } else {
            d = OctoInstaller.readXML(f);
         }
         Element ec = d.getDocumentElement();
         NodeList nl = ec.getElementsByTagName("log");
         // The NodeList from getElementsByTagName is live, so removing items while walking forward
         // would skip entries. Walking backward keeps the remaining indices valid.
         for (int w = nl.getLength() - 1; w >= 0; w--) {
            Node n = nl.item(w);
            n.getParentNode().removeChild(n);
         }
         // With enable false the file is left with no log element, so switching logs off removes
         // any earlier log setup.
         if (enable) {
            Element e = d.createElement("log");
            e.setAttribute("type", "Normal");
            Element el2 = d.createElement("file");
            el2.setAttribute("enabled", "true");
            el2.setAttribute("logpath", contextIn.getExternalFilesDir(null).getAbsolutePath());
            e.appendChild(el2);
            d.getDocumentElement().appendChild(e);
            String msg = "Writing of log files to: " + contextIn.getExternalFilesDir(null).getAbsolutePath();
         }
         // Rewritten on every call. Other attributes of config, such as ExternalOSA, survive
         // because only log elements were removed.
         OctoInstaller.writeXML(d, f);
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   private static PrironoSystem getExternalPrironoSystem(Context contextIn, final PrironoPortListener portListener,
                                                             final ProblemListener listener) {
      File fA = new File(contextIn.getFilesDir(), "prirono");
      File fAF = new File(fA, "setup.xml");
      // In create() this runs right after enableLogging has written the file, so it is missing
      // only if that write failed.
      if (!fAF.exists()) {
         String msg = "First SUA start? Could not open: " + fAF.getAbsolutePath();
         return null;
      }
      final Document d = OctoInstaller.readXML(new File(fA, "setup.xml"));
      if (d != null) {
         // The endpoint is the ExternalOSA attribute on the first config element, in the form
         // "ip:port".
         final Node n = d.getElementsByTagName("config").item(0);
         if (n != null) {
            final Node nextORealNode = n.getAttributes().getNamedItem("ExternalOSA");
            if (nextORealNode != null && nextORealNode.getNodeValue() != null) {
               final String nextO = nextORealNode.getNodeValue();
               String msg = "External OSA :" + nextO;
               if (nextO.contains(":") &&
                       nextO.indexOf(':') < nextO.length() - 1) {
                  final int port = Integer.parseInt(nextO.substring(nextO.indexOf(':') + 1));
                  final String ip = nextO.substring(0, nextO.indexOf(':'));
                  String msg2 = "IP: " + ip + " Port: " + port;
                  HashMap sysProps = getAndroidSystemProperties(contextIn);
                  // This launcher connects straight to the configured endpoint and reports it
                  // through the port listener. No service close action is passed.
                  return AndroidPrironoCreator.create(new PrironoLauncher() {
                     @Override
                     public void launchPrironoClient(Connector connector) {
                        connector.connect(ip, port);
                        if (portListener != null) {
                           portListener.onPortBound(ip, port);
                        }
                     }
                  }, null,
                          sysProps, listener, enableLogs, appHash);
               }
            }
         }
      }
      // Any missing document, element or usable attribute leads here, and create() then starts the
      // service instead.
      return null;
   }
}
