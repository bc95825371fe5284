/*
 * Builds a one-page PDF in memory with PDFBox and returns a stream over the saved bytes, so the
 * document is already closed before the caller reads it.
 */
package com.dorsatec.utils.pdf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * Makes PDF documents.
 */
public class PdfUtils {

	/**
	 * A one-page PDF holding the text, a line of the text to a line of the page.
	 */
	public static InputStream createPdf(String text) {
		try (PDDocument pdf = new PDDocument()) {
			PDPage page = new PDPage();
			pdf.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
				content.beginText();
				content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
				content.setLeading(14);
				// The text starts 50 points in from the left and 50 below the top of the page, and
				// each newLine moves down by the 14-point leading.
				content.newLineAtOffset(50, page.getMediaBox().getHeight() - 50);
				// Splitting on LF or CRLF puts each line of the text on its own line of the page.
				for (String line : text.split("\r?\n")) {
					content.showText(line);
					content.newLine();
				}
				content.endText();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			pdf.save(out);
			return new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
