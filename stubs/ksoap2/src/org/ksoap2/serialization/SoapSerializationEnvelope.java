/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (the library is not served). Own code: writes
 * bodyOut as a SOAP 1.1 envelope and reads the result text of a .NET style reply.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The text of the first element inside the response element, or null when there is none. */
    public Object getResponse() {
        Element response = (Element) bodyIn;
        Element result = response == null ? null : firstElement(response);
        return result == null ? null : result.getTextContent();
    }

    public byte[] write() throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(body.getName()).append(" xmlns=\"").append(escape(body.getNamespace())).append("\">");
        for (String[] property : body.getProperties()) {
            xml.append('<').append(property[0]);
            if (property[1] == null) {
                xml.append("/>");
            } else {
                xml.append('>').append(escape(property[1])).append("</").append(property[0]).append('>');
            }
        }
        xml.append("</").append(body.getName()).append("></soap:Body></soap:Envelope>");
        return xml.toString().getBytes("UTF-8");
    }

    /** Reads a reply: bodyIn becomes the Body's first element; a Fault throws. */
    public void parse(byte[] reply) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
            Node bodyNode = doc.getElementsByTagNameNS(ENV, "Body").item(0);
            if (bodyNode == null) {
                throw new IOException("no SOAP Body in the reply");
            }
            Element first = firstElement((Element) bodyNode);
            if (first != null && "Fault".equals(first.getLocalName())) {
                throw new IOException("SOAP fault: " + first.getTextContent());
            }
            bodyIn = first;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
