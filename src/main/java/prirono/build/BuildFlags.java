/*
 * Holds the build's fixed settings as compile-time constants: booleans that switch features and
 * build targets on or off, plus strings and a millisecond timestamp that identify the build.
 * BuildStamp's no-argument constructor copies the identity values (WHEN, BRANCH, WHO, JARNAME,
 * RECIPE, VERSION, VWINDOWSDLL, VUNIXDLL) into an object that can be printed as xml. Every
 * primitive and string literal here is a compile-time constant, so javac copies its value into
 * each class that reads it. A changed value therefore only takes effect in classes that are
 * recompiled as well.
 */
package prirono.build;

/**
 * Constant properties of the build.
 */
public final class BuildFlags {
  /**
   * The flags carry no logic of their own. A test such as if (FLAG) on a false constant lets javac
   * leave the guarded code out of the class file, so flipping a flag means recompiling every class
   * that reads it.
   */
  public static final boolean ALLOW_LARGE_OCTOBUFFERS = false;
  public static final boolean ALLOW_LAUNCH_BROWSER_OR_PLAYER = false;
  public static final boolean ALLOW_THUMBNAIL_GENERATION = false;
  public static final boolean ALLOW_VERSION_MISMATCH = false;
  public static final boolean ALWAYS_RESOLVE_IP_LITERALS = false;
  public static final boolean AUDITOR = false;
  public static final boolean BIND_FLASH_POLICY = true;
  public static final boolean BIND_TRY_STANDARD_KURT_PORT = true;
  /**
   * The branch that this version was built from.
   */
  public static final String BRANCH = "v334";
  /**
   * Of the boolean BUILT_AS_ flags, only BUILT_AS_OSA is true in this build. They are independent
   * constants, so nothing here checks that exactly one of them is set.
   */
  public static final boolean BUILT_AS_CLIENT = false;
  public static final boolean BUILT_AS_INSTALLERWIN = false;
  public static final boolean BUILT_AS_OSA = true;
  public static final boolean BUILT_AS_STANDALONE_PM = false;
  public static final boolean BUILT_AS_STANDALONE_SUA = false;
  public static final boolean BUILT_AS_SUA_WITH_PM = false;
  public static final boolean BUILT_AS_SUA_WITH_PM_ON_DISK = false;
  /**
   * Unlike the other String fields this one is null, so it is not a compile-time constant: readers
   * load it at run time instead of inlining it, and code reading it has to allow for null.
   */
  public static final String  BUILT_AS_SUA_WITH_PM_PMS = null;
  public static final boolean CUSTOM_REDMINE_9560 = false;
  public static final boolean DALVIK_VM = true;
  public static final boolean DEBUG_PROXY_EXAMINER = false;
  public static final boolean DESKTOP_FLASH_PLATFORM = false;
  public static final boolean DISABLE_HTTPLOG = false;
  public static final boolean DISABLE_LOGLOG = false;
  public static final boolean DONT_RESTART_SUA = false;
  /**
   * Set independently of NO_QUIC_SUPPORT, which is currently false. Nothing derives one from the
   * other, so both have to be changed together to stay opposite.
   */
  public static final boolean ENABLE_QUIC_SUPPORT = true;
  public static final boolean ENABLE_SMOOTH_API = false;
  public static final boolean EXTRA_LOGON_BYTES = true;
  public static final boolean GRID_MMULT_SMALL_TABLE_SIZE = false;
  public static final boolean HAS_DNS = true;
  public static final boolean HAS_FILE_SYSTEM = true;
  public static final boolean HAS_PRIRONO_SERVERS = true;
  public static final boolean HAS_SECURE_RANDOM = false;
  public static final boolean HAS_SIGNATURES = true;
  public static final boolean HAS_THREADS = true;
  public static final boolean HAS_UNIX_DOMAIN_SOCKETS = false;
  public static final boolean HUGIN_ALLOWED = false;
  public static final boolean IASGUI = false;
  public static final boolean IASWORKER = false;
  public static final boolean IAS_ALLOWED = false;
  public static final boolean IAS_SESSION_ALLOWED = false;
  public static final boolean INTERNAL_PROFILING = false;
  public static final boolean IS_BUILDING = false;
  public static final boolean IS_BUILT = true;
  public static final boolean IS_BUILT_BUILD_ENGINE = false;
  public static final boolean IS_SIMULATOR = false;
  public static final boolean J2C_BOOTSTRAP = false;
  /**
   * The jar-name of this build.
   */
  public static final String JARNAME = "android-sdk";
  public static final boolean JAVAREGEX = true;
  public static final boolean LOG_FIRST_ERROR_TO_DISK = false;
  public static final boolean LOTS_OF_COUNTERS = false;
  public static final boolean MAE = false;
  public static final boolean MAE10 = false;
  public static final boolean MAE20 = false;
  public static final boolean MAYDEBUG = false;
  public static final boolean NO_LAUNCHER = false;
  public static final boolean NO_QUIC_SUPPORT = false;
  public static final boolean NO_SYSV_IPC = false;
  /**
   * Every OCTOJ2C flag from here through OCTOJ2C_WINRT is false in this build, as is J2C_BOOTSTRAP
   * above.
   */
  public static final boolean OCTOJ2C = false;
  public static final boolean OCTOJ2C_ANDROID = false;
  public static final boolean OCTOJ2C_ARMV5TE = false;
  public static final boolean OCTOJ2C_ARMV6 = false;
  public static final boolean OCTOJ2C_ARMV7A = false;
  public static final boolean OCTOJ2C_I386 = false;
  public static final boolean OCTOJ2C_IPHONE = false;
  public static final boolean OCTOJ2C_LINUX = false;
  public static final boolean OCTOJ2C_MIPSEL = false;
  public static final boolean OCTOJ2C_NACL = false;
  public static final boolean OCTOJ2C_OSX = false;
  public static final boolean OCTOJ2C_PP = false;
  public static final boolean OCTOJ2C_SH4 = false;
  public static final boolean OCTOJ2C_SWF = false;
  public static final boolean OCTOJ2C_TVOS = false;
  public static final boolean OCTOJ2C_UCLIBC = false;
  public static final boolean OCTOJ2C_UNIX = false;
  public static final boolean OCTOJ2C_WIN32 = false;
  public static final boolean OCTOJ2C_WINRT = false;
  public static final boolean OCTOMALLOC = false;
  public static final boolean OPH = false;
  public static final boolean OSMT_ADDED_FUNCTIONS = true;
  public static final boolean PROCESS_SHARED_WITH_USER = false;
  public static final boolean PROCESS_WAITFOR_BROKEN = false;
  public static final boolean RANDOM_SEED_USING_MAC_ADDRESS = false;
  /**
   * The recipe that was used to build this.
   */
  public static final String RECIPE = "android-sdk (dalvik,osa)";
  /**
   * Holds the same text as JARNAME and as the literal returned by getJarName. These are three
   * separate literals, so a rename has to touch each of them.
   */
  public static final String RECIPESHORTNAME = "android-sdk";
  public static final boolean SERVER_FEATURES = false;
  public static final boolean SERVER_LOG_TO_SERVER_ONLY = false;
  public static final boolean SIMPLE_CLIENT = false;
  public static final boolean SIMPLE_LOG = true;
  public static final boolean STB_LINUX = false;
  public static final boolean SUPPORT_CONNECT = true;
  public static final boolean SUPPORT_DATAGRAMS = true;
  public static final boolean SUPPORT_DEAD_SOCKET_REBIND = false;
  public static final boolean SUPPORT_DUMMY_MEDIAPLAYER = true;
  public static final boolean SUPPORT_INTERCOM2 = false;
  public static final boolean SUPPORT_IPV6_DUAL_STACK = false;
  public static final boolean SUPPORT_KURT = true;
  public static final boolean SUPPORT_LISTEN = true;
  public static final boolean SUPPORT_OCTOTIME = false;
  public static final boolean SUPPORT_PROXY_EXAMINER = false;
  public static final boolean SUPPORT_SEND_STRING = false;
  public static final boolean SUPPORT_SOCKETS = true;
  /**
   * SUPPORT_UDP and SUPPRESS_UDP are likewise separate constants, here true and false.
   */
  public static final boolean SUPPORT_UDP = true;
  public static final boolean SUPPRESS_UDP = false;
  public static final boolean SWF = false;
  public static final boolean USE_IPV6_PREFIX_FINDER = true;
  public static final boolean USE_JAVA_SSL = false;
  public static final boolean USE_OPENSSL = false;
  public static final boolean USE_OS_CRYPTO = false;
  public static final boolean USE_PERFORMANCE_COUNTERS = true;
  public static final boolean USE_SSL_FOR_MSL = true;
  public static final boolean USE_SYSTEM_MONITOR = true;
  /**
   * The version number of this version.
   */
  public static final String VERSION = "1808080@v334";
  /**
   * The version number of the unix library.
   */
  public static final String VUNIXDLL = "1712120@v334";
  /**
   * The version number of the Windows library.
   */
  public static final String VWINDOWSDLL = "1712120@v334";
  /**
   * The time in milliseconds since the epoch when this version was built.
   */
  public static final long WHEN = 1533725562593L;
  /**
   * The user who built this jar file.
   */
  public static final String WHO = "hudson/builder@build.example";

  /**
   * Returns its own literal rather than reading JARNAME. BuildStamp uses the field, so if the two
   * literals differ, the jar name in a build stamp and the value from this method disagree.
   */
  public static final String getJarName() {
    return "android-sdk";
  }
}
