/*
 * Supplies UriWriterBase's open and close hooks with a ParcelFileDescriptor obtained from a
 * content Uri.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class UriParcelFile extends UriWriterBase {

	@Override
	protected void close(Object fd) throws IOException {
		// The cast holds only for objects returned by open; anything else throws
		// ClassCastException.
		closeDescriptor((ParcelFileDescriptor) fd);
	}

	@Override
	protected Object open(Uri uri, ContentResolver resolver) throws FileNotFoundException {
		return openFileDescriptor(uri, resolver);
	}

	public UriParcelFile(Context context, Uri destUri) {
		super(context, destUri);
	}
	
	protected ParcelFileDescriptor openFileDescriptor(Uri destUri, ContentResolver resolver) throws FileNotFoundException {
		// The Uri is opened in "r" (read) mode through an asset descriptor, and that descriptor's
		// underlying ParcelFileDescriptor is returned.
		return resolver.openAssetFileDescriptor(destUri, "r").getParcelFileDescriptor();
	}
	
	protected void closeDescriptor(ParcelFileDescriptor pfd) throws IOException {
		pfd.close();
	}
}
