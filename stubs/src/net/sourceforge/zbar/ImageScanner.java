/* Stand-in for ZBar's ImageScanner: hands the Y800 frame to ZXing to decode. */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanner {
	private final MultiFormatReader reader = new MultiFormatReader();
	private SymbolSet results = new SymbolSet();

	public void setConfig(int symbology, int config, int value) {
		// ZXing reads every row and column, so the density setting has no counterpart.
	}

	public int scanImage(Image image) {
		results = new SymbolSet();
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height, 0, 0, image.width, image.height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// At most one code per frame, unlike ZBar, which can report several.
			results.add(new Symbol(result.getText()));
		} catch (Exception e) {
			// No code in the frame.
		} finally {
			reader.reset();
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
