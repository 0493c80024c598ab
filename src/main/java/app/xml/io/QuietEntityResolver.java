/*
 * Resolves SAX entities: any system id containing ".dtd", in any case, gets an empty stream, and
 * others are looked up as classpath resources.
 */
package app.xml.io;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves DTDs to empty input and other entities from the classpath.
 */
class QuietEntityResolver implements EntityResolver{

    @Override
    public InputSource resolveEntity(String publicId, String systemId){
        if (systemId != null && systemId.toLowerCase().indexOf(".dtd") > -1){
            // skip DTDs
        	return new InputSource(new ByteArrayInputStream(new byte[0]));
        }else{
        	if(systemId != null && systemId.startsWith("file:///")){
        		try
				{
					URI uri = new URI(systemId);

					System.out.println(systemId);
					File f = new File(uri.getPath().substring(1));
					System.out.println(f.exists());
				}catch (URISyntaxException e)
				{
					DocumentIo.logger.error(e.getLocalizedMessage(),e);
				}
        	}
        	InputStream input = getClass().getResourceAsStream(systemId);
        	// A missing resource is logged but still wrapped, giving an InputSource with a null
        	// stream.
        	if (input == null){
        		DocumentIo.logger.error("Could not find entity: " + systemId);
        	}
        	return new InputSource(input);
        }
    }
}
