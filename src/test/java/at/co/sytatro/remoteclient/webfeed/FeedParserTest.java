/*
 * FeedParser turns resource collection XML into one FeedEntry per Resource element, keeping the
 * order of the document. Per the asserts, Title goes to author, Type to subtitle, the chosen icon
 * URL to link, the first resource file URL to imageUrl and a file given inline to content. Text
 * that is not a resource feed gives null, while an empty collection gives an empty list.
 */
package at.co.sytatro.remoteclient.webfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import at.co.sytatro.remoteclient.RemoteClientTestRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The rules of the resource feed parser (android.util.Xml needs the Android host).
 */
@RunWith(RemoteClientTestRunner.class)
public class FeedParserTest {

	private final FeedParser parser = new FeedParser();

	@Test
	public void eachResourceGivesItsNameIconAndFirstRdpFile() {
		// The text starts with a byte order mark, which the parser has to accept.
		List entries = parser.parse("\uFEFF<?xml version=\"1.0\"?><ResourceCollection><Publisher><Resources>"
				+ "<Resource Title=\"Paint\" Type=\"RemoteApp\"><Icons>"
				+ "<IconRaw FileType=\"Ico\" FileURL=\"/paint.ico\"/><Icon32 FileType=\"Png\" FileURL=\"/paint.png\"/>"
				+ "<Icon48 FileType=\"Png\" FileURL=\"/paint48.png\"/></Icons>"
				+ "<HostingTerminalServers>"
				+ "<HostingTerminalServer><ResourceFile URL=\"/first.rdp\"/></HostingTerminalServer>"
				+ "<HostingTerminalServer><ResourceFile URL=\"/second.rdp\"/></HostingTerminalServer>"
				+ "</HostingTerminalServers></Resource>"
				+ "<Resource Title=\"Desk\" Type=\"Desktop\"><HostingTerminalServers><HostingTerminalServer>"
				+ "<ResourceFile FileExtension=\".rdp\">full address:s:host</ResourceFile>"
				+ "</HostingTerminalServer></HostingTerminalServers></Resource>"
				+ "<Resource Title=\"Empty\"/>"
				+ "</Resources></Publisher></ResourceCollection>");

		// The resource with no children still gives an entry.
		assertEquals(3, entries.size());
		FeedEntry paint = (FeedEntry) entries.get(0);
		assertEquals("Paint", paint.author);
		assertEquals("RemoteApp", paint.subtitle);
		// the first PNG icon wins over the raw icon before it
		assertEquals("/paint.png", paint.link);
		// Only the first hosting server's file is taken; /second.rdp is dropped.
		assertEquals("/first.rdp", paint.imageUrl);
		// content stays null when the file is given by URL.
		assertNull(paint.content);

		FeedEntry desk = (FeedEntry) entries.get(1);
		// An inline file gives no URL, and no Icons element gives no link.
		assertNull(desk.imageUrl);
		assertNull(desk.link);
		assertEquals("full address:s:host", desk.content);

		FeedEntry empty = (FeedEntry) entries.get(2);
		assertEquals("Empty", empty.author);
		assertNull(empty.imageUrl);
		assertNull(empty.content);
	}

	@Test
	public void textThatIsNoResourceFeedGivesNull() {
		// An HTML page, XML cut off inside a tag and empty text all give null.
		assertNull(parser.parse("<html><body>Sign in</body></html>"));
		assertNull(parser.parse("<ResourceCollection><Resource Title=\"cut"));
		assertNull(parser.parse(""));
		// An empty collection gives an empty list, not null, so callers can tell it from a page
		// that is no feed.
		assertEquals(0, parser.parse("<ResourceCollection/>").size());
	}
}
