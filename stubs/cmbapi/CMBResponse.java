// Stand-in for the China Merchants Bank pay SDK (cmbapi, not served by Maven Central).
package cmbapi;

public class CMBResponse {
    /** 0 means paid. */
    public int respCode;
    public String respMsg;
}
