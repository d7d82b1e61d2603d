/*
 * Turns the text of a feed into FeedEntry objects in one forward pass of an XmlPullParser. The
 * root element is checked first. An entry is then opened at each Resource start tag, filled from
 * the Icon and ResourceFile tags inside it, and added to the list at the Resource end tag. Any
 * parse or read error turns the whole result into null.
 */
package at.co.sytatro.remoteclient.webfeed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the Remote Desktop Web Access resource feed (rdweb/feed/webfeed.aspx):
 * ResourceCollection / Publisher / Resources / Resource, each with a Title, its Icons and
 * HostingTerminalServers / HostingTerminalServer / ResourceFile.
 * <p>
 * Each Resource gives one FeedEntry: author is the display name (Title), link the icon URL,
 * imageUrl the URL of the .rdp file and content the .rdp text when the ResourceFile holds it
 * inline instead of a URL. title repeats the Title and subtitle holds the resource Type.
 */
public class FeedParser {

	public FeedParser() {
	}

	/**
	 * Returns the entries of the feed, or null when the text is no resource feed.
	 */
	public List parse( String text ) {
		if( text == null ) {
			return null;
		}
		// A byte order mark left in the decoded text would stop the XML parser.
		if( text.length() > 0 && text.charAt( 0 ) == '\uFEFF' ) {
			text = text.substring( 1 );
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput( new StringReader( text ) );
			// Events before the root element are skipped; a document with no element ends the loop
			// at END_DOCUMENT.
			int type = parser.next();
			while( type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT ) {
				type = parser.next();
			}
			if( type != XmlPullParser.START_TAG || !"ResourceCollection".equals( parser.getName() ) ) {
				return null;
			}
			List entries = new ArrayList();
			// entry is null outside a Resource, so Icon and ResourceFile tags there are ignored.
			FeedEntry entry = null;
			boolean pngIcon = false;
			while( ( type = parser.next() ) != XmlPullParser.END_DOCUMENT ) {
				if( type == XmlPullParser.START_TAG ) {
					String name = parser.getName();
					if( "Resource".equals( name ) ) {
						entry = new FeedEntry();
						entry.title = attribute( parser, "Title" );
						entry.author = entry.title;
						entry.subtitle = attribute( parser, "Type" );
						pngIcon = false;
					} else if( entry != null && name.startsWith( "Icon" ) && !"Icons".equals( name ) ) {
						// A PNG icon is preferred to the raw .ico one.
						String url = attribute( parser, "FileURL" );
						boolean png = "png".equalsIgnoreCase( attribute( parser, "FileType" ) );
						// For icons ico, png, ico in that order: the first sets link with pngIcon
						// false, the png one replaces it and sets pngIcon, and the last is
						// skipped.
						if( url != null && url.trim().length() != 0 && ( entry.link == null || ( png && !pngIcon ) ) ) {
							entry.link = url;
							pngIcon = png;
						}
					} else if( entry != null && "ResourceFile".equals( name ) ) {
						// The first hosting server's file is used.
						if( entry.imageUrl == null && entry.content == null ) {
							String url = attribute( parser, "URL" );
							if( url != null && url.trim().length() != 0 ) {
								entry.imageUrl = url;
							} else {
								// nextText reads up to the matching end tag and throws if the
								// element holds a child tag, which makes parse return null.
								entry.content = parser.nextText();
							}
						}
					}
				} else if( type == XmlPullParser.END_TAG && "Resource".equals( parser.getName() ) ) {
					if( entry != null ) {
						entries.add( entry );
					}
					entry = null;
				}
			}
			// A root with no Resource gives an empty list, not null.
			return entries;
		} catch( XmlPullParserException exception ) {
			return null;
		} catch( IOException exception ) {
			return null;
		}
	}

	private static String attribute( XmlPullParser parser, String name ) {
		return parser.getAttributeValue( null, name );
	}

}
