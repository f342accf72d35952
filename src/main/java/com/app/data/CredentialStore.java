/*
 * Reads a username and password from the app's private file "data.xml" by parsing it as XML.
 * loadCredentials first checks that the file exists and then calls readFileText to get its text.
 * After parsing, it copies the trimmed text of username and password elements found under data
 * elements into a Credentials object. It returns null when the file is missing or the text cannot
 * be parsed into a document.
 */
package com.app.data;

import android.content.Context;

import com.yy.util.xml.XmlUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CredentialStore {

    /**
     * Both fields default to an empty string, so a value whose element is absent from the file
     * stays empty rather than null.
     */
    public static class Credentials {
        public String username = "";
        public String password = "";
    }

    public static Credentials loadCredentials(Context context) {
        boolean configfile = false;
        // The whole private file list is scanned, so the loop also ends with false when the app
        // has no files.
        for (String str : context.fileList()) {
            if (str.equals("data.xml")) {
                configfile = true;
            }
        }
        Credentials cc = null;
        if (configfile) {
            Document document = XmlUtil.parse(readFileText(context, "UTF-8"));
            if (document == null) {
                return cc;
            }
            NodeList list = document.getElementsByTagName("data");
            if (list == null) {
                return cc;
            }
            int len2 = list.getLength();
            cc = new Credentials();
            // Every data element is visited in order, so when several hold a username or password,
            // the last one found wins.
            for (int i = 0; i < len2; i++) {
                NodeList cl2 = ((Element) list.item(i)).getChildNodes();
                for (int j = 0; j < cl2.getLength(); j++) {
                    Node item = cl2.item(j);
                    // Type 1 is the DOM element node type, so text and comment nodes between the
                    // child elements are skipped.
                    if (item.getNodeType() == (short) 1) {
                        Element event2 = (Element) item;
                        Node cl3;
                        if ("username".equals(event2.getNodeName())) {
                            // Only the first child node's value is used, which is the element's
                            // text when it holds plain text; an empty element leaves the default.
                            cl3 = event2.getFirstChild();
                            if (cl3 != null) {
                                String s = cl3.getNodeValue().trim();
                                if (s != null) {
                                    cc.username = s;
                                }
                            }
                        } else if ("password".equals(event2.getNodeName())) {
                            cl3 = event2.getFirstChild();
                            if (cl3 != null) {
                                String s = cl3.getNodeValue().trim();
                                if (s != null) {
                                    cc.password = s;
                                }
                            }
                        }
                    }
                }
            }
        }
        return cc;
    }

    public static String readFileText(Context context, String fileCode) {
        StringWriter stringWriter = new StringWriter();
        InputStreamReader inputStream = null;
        try {
            // A null or blank charset name falls back to the reader's default charset; otherwise
            // the named charset is used, as with "UTF-8" from loadCredentials.
            if (fileCode == null || "".equals(fileCode.trim())) {
                inputStream = new InputStreamReader(context.openFileInput("data.xml"));
            } else {
                inputStream = new InputStreamReader(context.openFileInput("data.xml"), fileCode);
            }
            // Reads in 1024-character chunks until read returns -1 at end of file, appending each
            // chunk to the writer.
            char[] buffer = new char[1024];
            while (true) {
                int len = inputStream.read(buffer);
                if (-1 == len) {
                    break;
                }
                stringWriter.write(buffer, 0, len);
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any Exception, including a missing file or unknown charset, is printed and reported
            // to the caller as a null result.
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex22) {
                    ex22.printStackTrace();
                }
            }
            // Errors that are not Exceptions still close the reader and are then thrown again.
            throw th;
        }
        return stringWriter.toString();
    }
}
