package prirono.util;

/**
 * Reads characters, translates EOF into a special character.
 */
public abstract class CharReader implements LocatedInput{

	// either a real char, or '\ufffe' at end of input
	public char current;
	private char previous = '\ufffe';
	private char lastRaw;

	private int column = -1;

	public final char advance() throws OctoException {
		if (current != '\ufffe') { 
			// The character being stepped past ended a line: either a '\n', or a '\r' not followed
			// by '\n'. The location moves to the next line and the column restarts at 1, so column
			// always refers to previous.
			if (previous == '\r' && current != '\n' || previous == '\n') {
				if (location != null) {
					location = location.next();
				}
				column = 1;
			} else {
				column++;
			}
			previous = current;
			current = 0; // avoids current == previous == EOF while reading
			if (source.isComplete()) {
				current = '\ufffe';
			} else {
				try {
					char next = source.readChar();
					// lastRaw holds the untranslated character, so a '\n' right after a raw '\r'
					// is skipped by reading once more. The '\r' itself is then turned into '\n',
					// giving one '\n' per line break.
					if(lineCompact){
						if (next == '\n' && lastRaw == '\r') {
							next = source.readChar();
						}
						lastRaw = next;
						if (next == '\r') {
							next = '\n';
						}
					}
					current=next;
				} catch (EndOfInput eoi) {
					current = '\ufffe';
				} catch (OctoException e) {
					// Counts one more position, as if the unreadable character had been consumed.
					// The exception then takes this reader as context, which describes that
					// position.
					if (previous == '\r' && current != '\n' || previous == '\n') {
						if (location != null) {
							location = location.next();
						}
						column = 1;
					} else {
						column++;
					}
					e.withContext(this);
					throw e;
				}
			}
		} else {
			previous = current;
		}
		return previous;
	}

	@Override
	public final Location getLocation() {
		return location;
	}

	@Override
	public final String describe() {
		// column stays negative only until the first advance has counted a character.
		if (column < 0) {
			return "at start of " + location.describe();
		}
		TextBuilder b = new TextBuilder();
		// current is '\0' while advance is reading and after a failed read, so no character is
		// named then.
		if (current != '\0') {
			b.appendString(previous == '\ufffe' ? "<EOF>"
					: StringMisc.quoteChar(previous));
			b.appendString(" at ");
		}
		b.appendString(location.describe());
		b.appendChar(':').appendDecimal(column);
		return b.toString();
	}

	public Location location;
	private final boolean lineCompact;
	public CharDecoder source;
	public CharReader(Location hints, 
			CharDecoder source,boolean lineCompact) throws OctoException {
		this.location = hints;
		this.lineCompact=lineCompact;
		// An AutoDetectDecoder is wrapped in a ChainedSink that also receives this reader.
		if (source instanceof AutoDetectDecoder) {
			this.source = new ChainedSink(this,((AutoDetectDecoder) source));
		} else {
			this.source=source;
		}
		advance();
	}
}
