/*
 * Stand-in for ksoap2's SoapEnvelope (the library is not served). Own code, written from the calls
 * that com.Lorvetro.DAO.ConnectServer makes: it holds the outgoing body and the reply's body.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
