/*
 * Builds permanent links to a document's file or view page on top of the web server's public URL.
 * The two-argument build checks form, image and content in that order. A form hands off to
 * FormPermLinkBuilder, an image gives a ".pdf" link with path=pdf, and content gives a link with
 * path=source. Anything else returns null.
 */
package com.dorsatec;

import com.dorsatec.form.FormPermLinkBuilder;
import com.dorsatec.kernel.Kernel;
import com.dorsatec.kernel.di.In;
import com.dorsatec.kernel.service.Singleton;
import com.dorsatec.kernel.web.WebServer;
import com.dorsatec.utils.PermLink;
import com.dorsatec.utils.Utils;

import org.apache.commons.io.FilenameUtils;

@Singleton
public class PermLinkBuilder
{
	@In
	private WebServer web;

	public PermLink build( DocumentModel doc )
	{
		return build( doc, false );
	}

	public PermLink build( DocumentModel doc, boolean download )
	{
		// Only the image case uses this extension-free name; the content case encodes the full
		// filename.
		String filename = FilenameUtils.removeExtension( doc.getFilename() );

		if( doc.hasForm() )
		{
			FormPermLinkBuilder builder = Kernel.get( FormPermLinkBuilder.class );
			return builder.getPermLink( doc, download );
		}

		if( doc.hasImage() )
		{
			return build( doc, Utils.encode( filename ) + ".pdf", "pdf", download );
		}

		if( doc.hasContent() )
		{
			return build( doc, Utils.encode( doc.getFilename() ), "source", download );
		}

		return null;
	}

	private static final String PREFIX = "/document/file";

	public PermLink build( DocumentModel doc, String filename, String content, boolean download )
	{
		String base = web.getPublicUrl();
		// Example: docId 42, filename "a.pdf" and content "pdf" give
		// "/document/file/42/a.pdf?path=pdf".
		String path = PREFIX + "/" + doc.getDocId() + "/" + filename + "?path=" + content;

		if( download )
		{
			path += "&download=true";
		}

		return new PermLink( filename, base, path );
	}

	public PermLink getViewLink( DocumentModel doc )
	{
		String base = web.getPublicUrl() + "?";
		return new PermLink( doc.getFilename(), base, doc.getDocId() + "" );
	}

	public PermLink getViewLink( long docId )
	{
		String base = web.getPublicUrl() + "?";
		return new PermLink( "", base, docId + "" );
	}
}
