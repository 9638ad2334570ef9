/*
 * Calls a SOAP 1.1 web service operation by name and returns the response as text, sending each
 * map entry as a request parameter. Both methods build the request the same way and post it to the
 * URL in the system property mes.url, or to the default. They return an empty string on a null
 * response or on any exception, so an empty result can mean either.
 */
package com.Lorvetro.DAO;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ConnectServer {
 	private String serviceUrlAll = "";
 	private String Namespace="";
	/**
	 * Both methods write this field, so it holds the last result until the next call on this
	 * instance.
	 */
	private String returnValue="";
	public ConnectServer()
	{
		serviceUrlAll=System.getProperty("mes.url", "http://mes.example/MesMobilePhone.asmx");
		Namespace="http://tempuri.org/";
	}
    public String  Returnvalue(String mode_name,Map<String, String> map)
    {
    	
    	String nexturl = serviceUrlAll;
        try {
    		
            SoapObject request = new SoapObject(Namespace, mode_name);
            // A null map throws here, inside the try, and the method returns "". Parameters are
            // added in the map's iteration order.
            Set<String> set = map.keySet();
            String key;
            String value;
            Log.d("----------", mode_name);
            Iterator<String> it = set.iterator();
            while(it.hasNext())
             {
                 key=it.next();
                 value = map.get(key);
                 request.addProperty(key, value);
                 Log.d("----------", key);
             }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = request;
            // dotNet makes ksoap2 encode the request in the form .NET ASMX services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(nexturl);
            transport.call(Namespace+mode_name, envelope);
            if (envelope.getResponse() != null){
                returnValue= envelope.getResponse().toString();
                Log.d("Returnvalue", mode_name);
                Log.d("Returnvalue", returnValue);
            }else {
                returnValue="";
            }

        } catch (Exception e) {
        	returnValue="";
        }
      
        return returnValue;
    }
    
    //模式1和模式2只在Map的传递的参数的不同，其它均相同
    public String  Returnvalue1(String mode_name,Map<String, Object> map)
    {
    	String nexturl = serviceUrlAll;
        try {
    		
            SoapObject request = new SoapObject(Namespace, mode_name);
            Set<String> set = map.keySet();
            String key;
            Object value;
            Log.d("----------", mode_name);
            Iterator<String> it = set.iterator();
            while(it.hasNext())
             {
                 key=it.next();
                 value = map.get(key);
                 // Values go into the request as given rather than as strings.
                 request.addProperty(key, value);
                 Log.d("----------", key);
             }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = request;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(nexturl);
            transport.call(Namespace+mode_name, envelope);
            if (envelope.getResponse() != null){
                returnValue= envelope.getResponse().toString();
                Log.d("Returnvalue", mode_name);
                Log.d("Returnvalue", returnValue);
            }else {
                returnValue="";
            }

        } catch (Exception e) {
        	returnValue="";
        }
      
        return returnValue;
    }
}
