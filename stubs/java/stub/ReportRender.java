package stub;

import com.midavex.vjava.enums.EVReportPrintType;
import com.midavex.vjava.utils.VException;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.SimpleDoc;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.FontMappers;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

/**
 * Stand-in for the engine's report renderer: one page layout (A4, in points) computed from the
 * report's rows, drawn by every output: Java2D (preview, pictures, PostScript), PDF, HTML, LaTeX, SVG.
 */
final class ReportRender {
	static final float kWidth = 595, kHeight = 842, kMargin = 40;
	static final long kPostscript = 2, kPDF = 3;

	/** One thing on a page, from its top left: a text at its baseline, or a rule of width w when text is null. */
	record Item(float x, float y, float size, boolean bold, String text, float w) {
	}

	private ReportRender() {
	}

	/** Pages from..to (numbers from 1): the title, the column headings, the page's rows, the page number. */
	static List<List<Item>> layout(Report r, long from, long to) {
		List<List<Item>> pages = new ArrayList<>();
		int n = r.labels.size(), per = r.def.rows;
		float col = (kWidth - 2 * kMargin) / Math.max(1, n), step = Math.min(14, 680f / per), size = Math.min(10, step * .75f);
		for (long p = from; p <= to; p++) {
			List<Item> page = new ArrayList<>();
			page.add(new Item(kMargin, 60, 16, true, r.title(), 0));
			for (int c = 0; c < n; c++)
				page.add(cell(kMargin + c * col, 90, 10, true, r.heading(c), col));
			page.add(new Item(kMargin, 96, 0, false, null, kWidth - 2 * kMargin));
			List<Object[]> rows = r.rows.subList((int) Math.min(r.rows.size(), (p - 1) * per), (int) Math.min(r.rows.size(), p * per));
			for (int i = 0; i < rows.size(); i++)
				for (int c = 0; c < n; c++)
					page.add(cell(kMargin + c * col, 112 + i * step, size, false, rows.get(i)[c] == null ? "" : String.valueOf(rows.get(i)[c]), col));
			page.add(new Item(kMargin, kHeight - 30, 8, false, "Page " + p + " of " + r.pageCount(), 0));
			pages.add(page);
		}
		return pages;
	}

	/** A text cut to fit its column. */
	private static Item cell(float x, float y, float size, boolean bold, String s, float w) {
		int max = Math.max(1, (int) (w / (size * .55f)) - 1);
		return new Item(x, y, size, bold, s.length() > max ? s.substring(0, max - 1) + "~" : s, w);
	}

	static void paint(Graphics2D g, List<Item> page) {
		g.setColor(Color.WHITE);
		g.fill(new Rectangle2D.Float(0, 0, kWidth, kHeight));
		g.setColor(Color.BLACK);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		for (Item it : page)
			if (it.text == null) {
				g.draw(new Line2D.Float(it.x, it.y, it.x + it.w, it.y));
			} else {
				g.setFont(new Font(Font.SANS_SERIF, it.bold ? Font.BOLD : Font.PLAIN, 1).deriveFont(it.size));
				g.drawString(it.text, it.x, it.y);
			}
	}

	/** One page drawn into an image of the preview's size, at its zoom (percent). */
	static BufferedImage preview(Report r, long index) throws VException {
		r.page(index);
		if (r.width <= 0 || r.height <= 0 || r.zoom <= 0)
			throw Err.of(Err.kBadArgument, "The preview's width, height and zoom must be positive");
		BufferedImage img = new BufferedImage((int) r.width, (int) r.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.scale(r.zoom / 100.0, r.zoom / 100.0);
		paint(g, layout(r, index, index).get(0));
		g.dispose();
		return img;
	}

	/** The pages start..end (0: first, last) in one print type. */
	static byte[] print(Report r, long type, long start, long end) throws VException {
		EVReportPrintType t = EVReportPrintType.get((int) type);
		long[] range = r.range(start, end);
		List<List<Item>> pages = layout(r, range[0], range[1]);
		try {
			return switch (t) {
			case kToPostscript -> postscript(pages);
			case kToPDF -> pdf(pages);
			case kToHTML -> html(r, pages);
			case kToLatex -> latex(pages);
			case kToSVG -> svg(pages);
			case kToPicture_GIF, kToPicture_JPG, kToPicture_PNG, kToPicture_TIFF, kToPicture_BMP -> picture(pages,
					t.name().substring(t.name().indexOf('_') + 1).toLowerCase(Locale.ROOT));
			default -> throw Err.of(Err.kBadArgument, "The stand-in does not print to " + t);
			};
		} catch (IOException | PrintException e) {
			throw Err.of(Err.kIO, "Printing failed: " + e);
		}
	}

	/** The pages one below the other in one picture. */
	private static byte[] picture(List<List<Item>> pages, String format) throws IOException {
		if (format.equals("gif") && (int) kHeight * pages.size() > 0xFFFF)
			throw new IOException("a GIF is at most 65535 pixels high: print fewer pages");
		BufferedImage img = new BufferedImage((int) kWidth, (int) kHeight * pages.size(), BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < pages.size(); i++) {
			Graphics2D g = img.createGraphics();
			g.translate(0, i * (int) kHeight);
			paint(g, pages.get(i));
			g.dispose();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!ImageIO.write(img, format, out))
			throw new IOException("no image writer for " + format);
		return out.toByteArray();
	}

	private static byte[] postscript(List<List<Item>> pages) throws PrintException {
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Printable p = (g, format, i) -> {
			if (i >= pages.size())
				return Printable.NO_SUCH_PAGE;
			paint((Graphics2D) g, pages.get(i));
			return Printable.PAGE_EXISTS;
		};
		HashPrintRequestAttributeSet a = new HashPrintRequestAttributeSet();
		a.add(MediaSizeName.ISO_A4);
		a.add(new MediaPrintableArea(0, 0, 210, 297, MediaPrintableArea.MM));
		StreamPrintServiceFactory.lookupStreamPrintServiceFactories(flavor, "application/postscript")[0]
				.getPrintService(out).createPrintJob().print(new SimpleDoc(p, flavor, null), a);
		return out.toByteArray();
	}

	private static byte[] pdf(List<List<Item>> pages) throws IOException {
		try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			PDFont plain = font(doc, "Helvetica"), bold = font(doc, "Helvetica-Bold");
			for (List<Item> items : pages) {
				PDPage page = new PDPage(new PDRectangle(kWidth, kHeight));
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					for (Item it : items)
						if (it.text == null) {
							cs.moveTo(it.x, kHeight - it.y);
							cs.lineTo(it.x + it.w, kHeight - it.y);
							cs.stroke();
						} else {
							cs.beginText();
							cs.setFont(it.bold ? bold : plain, it.size);
							cs.newLineAtOffset(it.x, kHeight - it.y);
							cs.showText(shown(it.bold ? bold : plain, it.text));
							cs.endText();
						}
				}
			}
			doc.save(out);
			return out.toByteArray();
		}
	}

	/** PDFBox's TrueType font on this machine for a standard font's name, embedded as Type 0 (the letters used). */
	private static PDFont font(PDDocument doc, String name) throws IOException {
		return PDType0Font.load(doc, FontMappers.instance().getTrueTypeFont(name, null).getFont(), true);
	}

	/** The text with each letter that the font lacks as '?'. */
	private static String shown(PDFont font, String text) {
		StringBuilder b = new StringBuilder();
		text.codePoints().forEach(c -> {
			try {
				font.encode(Character.toString(c));
				b.appendCodePoint(c);
			} catch (IOException | IllegalArgumentException e) {
				b.append('?');
			}
		});
		return b.toString();
	}

	private static byte[] html(Report r, List<List<Item>> pages) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
				.append(xml(r.title())).append("</title></head><body>\n");
		for (List<Item> page : pages) {
			b.append("<div style=\"position:relative;width:595pt;height:842pt;margin:8pt auto;border:1px solid #999\">\n");
			for (Item it : page)
				b.append(it.text == null
						? f("<div style=\"position:absolute;left:%.1fpt;top:%.1fpt;width:%.1fpt;border-top:1px solid #000\"></div>\n", it.x, it.y, it.w)
						: f("<div style=\"position:absolute;left:%.1fpt;top:%.1fpt;font:%s %.1fpt sans-serif\">%s</div>\n",
								it.x, it.y - it.size, it.bold ? "bold" : "normal", it.size, xml(it.text)));
			b.append("</div>\n");
		}
		return b.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] svg(List<List<Item>> pages) {
		int h = (int) kHeight * pages.size();
		StringBuilder b = new StringBuilder(f("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"595\" height=\"%d\" viewBox=\"0 0 595 %d\">\n", h, h));
		for (int i = 0; i < pages.size(); i++) {
			b.append(f("<g transform=\"translate(0,%d)\"><rect width=\"595\" height=\"842\" fill=\"white\" stroke=\"#999\"/>\n", i * (int) kHeight));
			for (Item it : pages.get(i))
				b.append(it.text == null
						? f("<line x1=\"%.1f\" y1=\"%.1f\" x2=\"%.1f\" y2=\"%2$.1f\" stroke=\"black\"/>\n", it.x, it.y, it.x + it.w)
						: f("<text x=\"%.1f\" y=\"%.1f\" font-family=\"sans-serif\" font-size=\"%.1f\" font-weight=\"%s\">%s</text>\n",
								it.x, it.y, it.size, it.bold ? "bold" : "normal", xml(it.text)));
			b.append("</g>\n");
		}
		return b.append("</svg>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] latex(List<List<Item>> pages) {
		StringBuilder b = new StringBuilder("\\documentclass{article}\n\\usepackage[T1]{fontenc}\n\\usepackage{lmodern}\n"
				+ "\\usepackage[paperwidth=595bp,paperheight=842bp,margin=0pt]{geometry}\n\\begin{document}\n"
				+ "\\setlength{\\unitlength}{1bp}\\sffamily\\pagestyle{empty}\n");
		for (List<Item> page : pages) {
			b.append("\\noindent\\begin{picture}(595,842)\n");
			for (Item it : page)
				b.append(it.text == null ? f("\\put(%.1f,%.1f){\\line(1,0){%.1f}}\n", it.x, kHeight - it.y, it.w)
						: f("\\put(%.1f,%.1f){\\fontsize{%.1f}{%.1f}\\selectfont %s}\n", it.x, kHeight - it.y, it.size,
								it.size, it.bold ? "\\textbf{" + tex(it.text) + "}" : tex(it.text)));
			b.append("\\end{picture}\n\\newpage\n");
		}
		return b.append("\\end{document}\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String f(String format, Object... args) {
		return String.format(Locale.ROOT, format, args);
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String tex(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray())
			b.append(c == '\\' ? "\\textbackslash{}" : c == '^' ? "\\textasciicircum{}" : c == '~' ? "\\textasciitilde{}"
					: "{}$&#_%".indexOf(c) >= 0 ? "\\" + c : String.valueOf(c));
		return b.toString();
	}
}
