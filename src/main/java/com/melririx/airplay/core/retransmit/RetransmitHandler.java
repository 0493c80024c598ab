package com.melririx.airplay.core.retransmit;

import com.melririx.airplay.core.consumer.DataConsumer;
import com.melririx.airplay.core.consumer.RemoteHost;
import com.melririx.airplay.core.consumer.RemoteHostRegistry;
import com.melririx.ntp.NtpConverter;
import com.melririx.ntp.NtpTimestamp;

/**
 * Answers packets that start with 0x80 0xd2 with a 32-byte reply; all other packets are ignored.
 */
public class RetransmitHandler implements  DataConsumer {

	@Override
	public void onPacket(RemoteHostRegistry transport, byte[] b, int offset, RemoteHost h, int port) {
		NtpTimestamp cc = newTimestamp();
        // Indices are taken from b[0], and the request must be at least 32 bytes long.
        if (b[0]==(byte)0x80 && b[1]==(byte)0xd2)
        {
            	byte[] reqd = new byte[4*8];
    			int offs = 0;
    			reqd[offs++] = (byte)0x80; //v=2, x=0, cc=0
    			reqd[offs++] = (byte)0xd3;
    			reqd[offs++] = 0x0; //seqno0 [u16]
    			reqd[offs++] = 0x7;
    			reqd[offs++] = 0x0; reqd[offs++] = 0x0; reqd[offs++] = 0x0; reqd[offs++] = 0x0; //timestamp [u32]
    			
    			// Bytes 8..15 of the reply echo bytes 24..31 of the request.
    			reqd[offs++] = b[24];
    			reqd[offs++] = b[25];
    			reqd[offs++] = b[26];
    			reqd[offs++] = b[27];
    			reqd[offs++] = b[28];
    			reqd[offs++] = b[29];
    			reqd[offs++] = b[30];
    			reqd[offs++] = b[31];
    			
    			// Two timestamps follow at bytes 16 and 24, each taken fresh and released right
    			// after it is written.
    			NtpConverter.writeToBytes(reqd, offs, cc);
    			NtpConverter.release(cc);
    			cc = newTimestamp();
    			offs += 8;
    			
    			NtpConverter.writeToBytes(reqd, offs, cc);
    			NtpConverter.release(cc);
    			// Replies go to the host's own port when it is set, otherwise to the port the
    			// request arrived on.
    			if(transport != null && h != null && h.getHost() != null){
    	    		transport.sendData(reqd, h.getHost(), (h.getPort() != 0)?h.getPort():port);
    	    	}
    	}
    	else
    	{
    		NtpConverter.release(cc);
    	}
	}
	
	/**
	 * Overridable source of timestamps; each one is released after use.
	 */
	protected NtpTimestamp newTimestamp(){
		return NtpConverter.now();
	}

}
