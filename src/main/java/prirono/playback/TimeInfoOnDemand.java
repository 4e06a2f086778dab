/*
 * Builds the on-demand time details from an XML time tag, reading one numeric attribute per field.
 */
package prirono.playback;

import prirono.util.AttributeParser;
import prirono.util.xml.XmlNodeView;

public final class TimeInfoOnDemand extends TimeInfo
{
  	public final long                               startTime,
   													endTime,
													promilleOffset,
													skippedBytes,
													mediaIndex,
													mediaSize,
													fileSize,
													byteOffset,
													headerSize,
  													writtenBytes;

	public TimeInfoOnDemand(long wallClock, XmlNodeView timeTag)
	{
		// The current position is read from "currenttime" here, while the live variant reads
		// "current".
		super(false, wallClock, AttributeParser.getLongOr(timeTag, "currenttime", -1));
		startTime = AttributeParser.getLongOr(timeTag,"starttime",-1);
		endTime   = AttributeParser.getLongOr(timeTag,"endtime",-1);
		// Each absent attribute gives -1, so -1 in any field also stands for a missing value.
		promilleOffset        = AttributeParser.getLongOr (timeTag,"pm",-1);
		skippedBytes          = AttributeParser.getLongOr (timeTag,"skippedbytes",-1);
		mediaIndex            = AttributeParser.getLongOr (timeTag,"mediaindex",-1);
		mediaSize             = AttributeParser.getLongOr (timeTag,"mediasize",-1);
		fileSize              = AttributeParser.getLongOr (timeTag,"filesize",-1);
		byteOffset            = AttributeParser.getLongOr (timeTag,"byteoffset",-1);
		headerSize            = AttributeParser.getLongOr (timeTag,"headersize",-1);
		writtenBytes          = AttributeParser.getLongOr (timeTag,"writtenbytes",-1);
	}
}
