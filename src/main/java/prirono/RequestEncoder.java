package prirono;

import java.nio.charset.StandardCharsets;

import prirono.util.OctoBuffer;

/**
 * Builds plain HTTP/1.1 GET requests, one per written URL, and hands them out as one buffer.
 */
public final class RequestEncoder {
	private final StringBuilder text = new StringBuilder();

	public void write(OctoUrl url) {
		String path = url.getParams().getPathAndQuery();
		if (path.length() == 0 || path.charAt(0) != '/') path = "/" + path;
		this.text.append("GET ").append(path).append(" HTTP/1.1\r\n");
		this.text.append("Host: ").append(url.getAuthority()).append("\r\n");
		this.text.append("Connection: close\r\n");
		this.text.append("\r\n");
	}

	public OctoBuffer toBuffer() {
		return new OctoBuffer(this.text.toString().getBytes(StandardCharsets.ISO_8859_1));
	}
}
