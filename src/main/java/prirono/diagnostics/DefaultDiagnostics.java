/*
 * Fills three hooks of the base diagnostics. Throwable stack traces go into an appender through a
 * Writer bridge, and the XML handler and sink hooks each build a new object instead of returning
 * null.
 */
package prirono.diagnostics;

import java.io.PrintWriter;

import prirono.UdpSocketFactory;
import prirono.NioChannelFactory;
import prirono.Sink;
import prirono.NodeIndexer;
import prirono.util.AbstractAppender;
import prirono.util.WriterAdapter;
import prirono.util.xml.XmlNodeView;
import prirono.XmlHandler;
import prirono.TcpSocketFactory;

public class DefaultDiagnostics extends DiagnosticsBase
{

   @Override
   public final void printThrowable(final AbstractAppender dest, Throwable t)
   {
      final PrintWriter out = new PrintWriter(new WriterAdapter(dest),
            /*autoflush*/false);

      t.printStackTrace(out);
      // Autoflush is off, so without this flush the trace could stay buffered and never reach the
      // appender.
      out.flush();
   }

   @Override
   public final XmlHandler createXmlHandler(final XmlNodeView  element, final int idealUDPSize)
   {
      return new UdpSocketFactory(new NodeIndexer(element, idealUDPSize));
   }

   @Override
   public final Sink createSink()
   {
      return new TcpSocketFactory(new NioChannelFactory());
   }

}
