/*
 * Answers a matching request packet with a 32-byte reply: onPacket checks the two leading bytes,
 * fills a fixed header, echoes eight request bytes and appends two NTP timestamps, then sends the
 * reply back through the registry. Timestamps come from the overridable newTimestamp, and each one
 * is handed to NtpConverter.release once it has been written.
 */
package com.melririx.airplay.core.retransmit;

import com.melririx.airplay.core.consumer.DataConsumer;
import com.melririx.airplay.core.consumer.RemoteHost;
import com.melririx.airplay.core.consumer.RemoteHostRegistry;
import com.melririx.ntp.NtpConverter;
import com.melririx.ntp.NtpTimestamp;

public class RetransmitHandler implements  DataConsumer {

	@Override
	public void onPacket(RemoteHostRegistry registry, byte[] data, int length, RemoteHost host, int port) {
		// Taken on entry, before the header check, so it reflects arrival time; the else branch
		// releases it when the packet does not match.
		NtpTimestamp timestamp = newTimestamp();
        // Indices are taken from data[0], and the request must be at least 32 bytes long.
        if (data[0]==(byte)0x80 && data[1]==(byte)0xd2)
        {
            	byte[] reply = new byte[4*8];
    			int pos = 0;
    			reply[pos++] = (byte)0x80; //v=2, x=0, cc=0
    			reply[pos++] = (byte)0xd3;
    			reply[pos++] = 0x0; //seqno0 [u16]
    			reply[pos++] = 0x7;
    			reply[pos++] = 0x0; reply[pos++] = 0x0; reply[pos++] = 0x0; reply[pos++] = 0x0; //timestamp [u32]
    			
    			// Request bytes 24..31 are echoed unchanged into reply bytes 8..15.
    			reply[pos++] = data[24];
    			reply[pos++] = data[25];
    			reply[pos++] = data[26];
    			reply[pos++] = data[27];
    			reply[pos++] = data[28];
    			reply[pos++] = data[29];
    			reply[pos++] = data[30];
    			reply[pos++] = data[31];
    			
    			NtpConverter.writeToBytes(reply, pos, timestamp);
    			NtpConverter.release(timestamp);
    			// A second, fresh timestamp fills bytes 24..31, after the first at 16..23.
    			timestamp = newTimestamp();
    			pos += 8;
    			
    			NtpConverter.writeToBytes(reply, pos, timestamp);
    			NtpConverter.release(timestamp);
    			if(registry != null && host != null && host.getHost() != null){
    	    		// Falls back to the packet's source port when the host records 0; for example,
    	    		// getPort() 0 with port 6002 sends to 6002.
    	    		registry.sendData(reply, host.getHost(), (host.getPort() != 0)?host.getPort():port);
    	    	}
    	}
    	else
    	{
    		NtpConverter.release(timestamp);
    	}
	}
	
	protected NtpTimestamp newTimestamp(){
		return NtpConverter.now();
	}

}
