/*
 * Parses XML from a file or a stream into an NmmpMessage, using one SAX XMLReader and one
 * NmmpXmlHandler created in the constructor and reused for every call. Each parse resets the
 * handler and feeds the input through the reader, so the handler's callbacks build the message,
 * then returns the handler's message. SAX errors are wrapped in NmmpException. Because the reader
 * and handler are instance state, parses on one instance share them and must not overlap.
 */
package com.netease.httpsocket.nmmp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * 解析器，复用
 *
 */
public class SaxXmlParser implements XmlParser {

    private XMLReader xmlReader;
    private NmmpXmlHandler handler;
    
    
    /**
     * 初始化的时候应该就指定某个handler实现
     */
    public SaxXmlParser() throws SAXException {
        System.setProperty("org.xml.sax.driver", "");
        try {
            xmlReader = XMLReaderFactory.createXMLReader();
            handler = new NmmpXmlHandler();
            xmlReader.setContentHandler(handler);
            // 不加载外部实体
            xmlReader.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
        } catch (SAXException e) {
            // rethrow always throws, so this throw is never reached; it only tells the compiler
            // that the path ends here.
            throw SaxXmlParser.<RuntimeException>rethrow(e);
        }
    }
    
    /**
     * 解析文件输入流
     * @param  inputFile   输入文件
     * @return NmmpMsg消息
     * @throws IOException 
     * @throws NmmpException 
     */
    public NmmpMessage parse(File inputFile) throws NmmpException, IOException {
        FileInputStream inputStream = new FileInputStream(inputFile);
        // The handler is shared across calls, so it is reset before each parse.
        handler.reset();
        try {
            xmlReader.parse(new InputSource(inputStream));
        } catch (SAXException e) {
            throw new NmmpException(e);
        } finally {
            // Closed in finally so the file handle is released even when parsing fails.
            inputStream.close();
        }
        return handler.getMessage();
    }

    /**
     * 按UTF-8读取输入流并调用XMLreader的parse解析，得到解析后的内容
     * @param  inputStream  输入流
     * @return NmmpMsg消息
     * @throws IOException 
     * @throws NmmpException 
     */
    @Override
    public NmmpMessage parse(InputStream inputStream) throws NmmpException, IOException {
        handler.reset();
        try {
        	// The bytes are decoded as UTF-8 whatever encoding the XML declares, because SAX
        	// receives a character stream; the caller's stream is not closed here.
        	InputStreamReader reader = new InputStreamReader(inputStream,"UTF-8");           
            xmlReader.parse(new InputSource(reader));
        } catch (SAXException e) {
            throw new NmmpException(e);
        }
        return handler.getMessage();
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
