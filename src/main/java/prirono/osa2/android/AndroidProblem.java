/*
 * Turns service lifecycle failures and Android MediaPlayer error codes into Problem objects, each
 * wrapping a description built by ProblemFactory. Media errors are sorted by the primary code
 * first and then by the extra code.
 */
package prirono.osa2.android;

import android.media.MediaPlayer;

import prirono.client.problem.ProblemFactory;
import prirono.playback.Problem;

final public class AndroidProblem {

  public static Problem octoClientShutdown(){
    return new Problem(ProblemFactory.serviceShutdown());
  }

  public static Problem unsupportedArchitecture(String details){
    return new Problem(ProblemFactory.unsupportedArch(details));
  }

  public static Problem bindError(){
    return new Problem(ProblemFactory.serviceBindError());
  }

  public static Problem connectionLost() {
    return new Problem(ProblemFactory.serviceConnError());
  }

  /**
   * Both codes are always passed on to the factory. For example, what = MEDIA_ERROR_SERVER_DIED
   * with extra = MEDIA_ERROR_IO gives the I/O problem, while server-died with any other extra
   * falls to the server-died problem. Unknown with an unmatched extra gives the unknown problem,
   * and any what outside the three checked values ends in the generic mediaError at the bottom.
   */
  public static Problem mediaPlayerError(int what, int extra) {
    if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED){
      switch(extra){
        case MediaPlayer.MEDIA_ERROR_IO:
          return new Problem(ProblemFactory.mediaIoError(what, extra));
        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
          return new Problem(ProblemFactory.mediaTimedOut(what, extra));
        default:
          return new Problem(ProblemFactory.mediaServerDied(what, extra));
      }
    }else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN){
      switch(extra){
        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
          return new Problem(ProblemFactory.mediaUnsupported(what, extra));
        case MediaPlayer.MEDIA_ERROR_MALFORMED:
          return new Problem(ProblemFactory.mediaMalformed(what, extra));
        default:
          return new Problem(ProblemFactory.mediaUnknown(what, extra));
      }
    } else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
        return new Problem(ProblemFactory.mediaNotProgressive(what, extra));
    }
    return new Problem(ProblemFactory.mediaError(what, extra));
  }

}
