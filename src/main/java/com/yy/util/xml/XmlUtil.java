/*
 * Parses an XML string into a DOM Document with a default DocumentBuilderFactory. Null or empty
 * input and parse errors both return null, and errors are logged only when Logger.enabled is set.
 */
package com.yy.util.xml;

import com.yy.util.Logger;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * xml解析工具
 */
public class XmlUtil {

	/**
	 * 解析xml文本，失败时返回null
	 */
	public static Document parse(String xml) {
		if (xml == null || xml.length() == 0) {
			return null;
		}
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			if (Logger.enabled) {
				Logger.logException(e);
			}
			return null;
		}
	}
}
