package prirono.playback;

/**
 * The ID3 frames of one stream signal: its type (0CTY), callback (0CCB), pid (0CPD) and xml info
 * (0CXL).
 */
final class SignalFrame {
	final String type;
	final String callback;
	final String pid;
	final String info;

	SignalFrame(String type, String callback, String pid, String info) {
		this.type = type;
		this.callback = callback;
		this.pid = pid;
		this.info = info;
	}
}
