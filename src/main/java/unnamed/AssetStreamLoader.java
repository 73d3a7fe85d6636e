/*
 * An AssetFetcher whose data is an InputStream on a named asset. The openData and closeData
 * overrides pass straight to openStream and closeStream, which subclasses can override to change
 * how the stream is opened or closed.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/*
 * InputStream专用Loader,继承AssetFetcher
 *
 * 限于资源包形式
 * */
public class AssetStreamLoader extends AssetFetcher {

	@Override
	protected Object openData(AssetManager manager, String assetName) throws IOException {
		return openStream(manager, assetName);
	}

	@Override
	protected void closeData(Object data) throws IOException {
		closeHandle(data);
	}

	protected void closeHandle(Object handle) throws IOException {
		closeStream((InputStream) handle);
	}
	
	public AssetStreamLoader(AssetManager manager, String assetName) {
		super(manager, assetName);
	}
	
	protected InputStream openStream(AssetManager manager, String assetName) throws IOException {
		return manager.open(assetName);
	}

	protected void closeStream(InputStream stream) throws IOException {
		stream.close();
	}
}
