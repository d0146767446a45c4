/*
 * Turns an XML string into a DOM Document and turns a node back into XML text, so a part cut from
 * a feed can be written out again and handed to a parser of its own.
 */
package com.lanmetra.util;

import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * DOM helpers for feeds that are split into parts, each part then parsed on its own.
 */
public class XmlUtils
{
  public static Document parseDocument(String xml) throws Exception
  {
    // A fresh default factory and builder are made on each call; parse errors are thrown to the
    // caller rather than caught.
    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    return builder.parse(new InputSource(new StringReader(xml)));
  }

  /**
   * Serialises the node and its children, without an XML declaration, e.g. "<field>...</field>".
   * Gives null if the node cannot be written.
   */
  public static String nodeToString(Node node)
  {
    try
    {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      // Without this the output would start with an XML declaration.
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter writer = new StringWriter();
      transformer.transform(new DOMSource(node), new StreamResult(writer));
      return writer.toString();
    }
    catch (Exception e)
    {
      // Any failure, whether in making the transformer or in writing the node, is logged and
      // becomes null.
      Log.e("XmlUtils", "nodeToString: " + e);
      return null;
    }
  }
}
