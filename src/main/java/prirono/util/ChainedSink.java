package prirono.util;

/**
 * An AutoDetectDecoder which hands each newly chosen decoder to a sink DecoderHolder.
 */
public class ChainedSink extends AutoDetectDecoder {

  public final CharReader sink;

  public ChainedSink(CharReader sink, AutoDetectDecoder source) {
    super(source);
    this.sink = sink;
  }

  /**
   * Points the sink at each newly chosen delegate, replacing its previous source.
   */
  @Override
  public void onDelegateChanged(CharDecoder source) {
    sink.source = source;
  }
}
