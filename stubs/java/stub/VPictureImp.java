package stub;

import com.midavex.vjava.enums.EVPictType;
import com.midavex.vjava.fields.VPicture;
import com.midavex.vjava.utils.VException;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in for the engine's natives of com.midavex.vjava.fields.VPicture: the picture stored encoded
 * by ImageIO, as JPEG (kJPG, at the quality given) or else as PNG (a type EVPictType does not name,
 * so PictureType gives kUnknown). DefQuality is the field's attribute "DefQuality".
 */
public final class VPictureImp {
	private VPictureImp() {
	}

	public static long newVPictureImp(VPicture self, String inName, long inSegmentSize) throws VException {
		return Handles.put(VTableImp.fld(inName, Fld.kPicture, 0, "", 0, inSegmentSize, 0));
	}

	public static long GetDefQualityImp(VPicture self, long pThis) throws VException {
		return Long.parseLong(VFieldImp.f(pThis).attr("DefQuality", "50"));
	}

	public static void SetDefQualityImp(VPicture self, long pThis, long inQuality) throws VException {
		VFieldImp.f(pThis).attr("DefQuality", inQuality);
	}

	/** kJPG where the stored bytes are a JPEG, else kUnknown (also for an empty field). */
	public static int GetPictureTypeImp(VPicture self, long pThis) throws VException {
		byte[] b = VBLOBImp.bytes(pThis);
		return b.length > 1 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 ? EVPictType.kJPG.value() : EVPictType.kUnknown.value();
	}

	public static BufferedImage ReadPictureImp(VPicture self, long pThis) throws VException {
		byte[] b = VBLOBImp.bytes(pThis);
		if (b.length == 0)
			throw Err.of(Err.kNotFound, "Field " + VFieldImp.f(pThis).name + " holds no picture");
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(b));
			if (img == null)
				throw Err.of(Err.kBadArgument, "Field " + VFieldImp.f(pThis).name + " holds no picture ImageIO reads");
			return img;
		} catch (IOException e) {
			throw Err.of(Err.kIO, "Cannot read the picture: " + e.getMessage());
		}
	}

	public static void WritePictureImp(VPicture self, long pThis, BufferedImage inPict, int inPictType, long inQuality)
			throws VException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (inPictType != EVPictType.kJPG.value())
				ImageIO.write(inPict, "png", out);
			else
				jpeg(inPict, inQuality, out);
		} catch (IOException | RuntimeException e) {
			throw Err.of(Err.kBadArgument, "Cannot encode the picture: " + e);
		}
		VFieldImp.set(pThis, out.toByteArray());
	}

	/** JPEG at a quality of 0..100; JPEG has no alpha, so the picture is drawn on RGB first. */
	private static void jpeg(BufferedImage img, long quality, ByteArrayOutputStream out) throws IOException {
		BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.drawImage(img, 0, 0, null);
		g.dispose();
		ImageWriter w = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam p = w.getDefaultWriteParam();
		p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		p.setCompressionQuality(quality / 100f);
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
			w.setOutput(ios);
			w.write(null, new IIOImage(rgb, null, null), p);
		} finally {
			w.dispose();
		}
	}
}
