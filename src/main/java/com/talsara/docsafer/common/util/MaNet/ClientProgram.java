package com.talsara.docsafer.common.util.MaNet;

import com.talsara.docsafer.common.util.MaString.ma_string;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.Arrays;

public class ClientProgram {

	private Socket m_Socket = null;
	private BufferedInputStream m_InputStream;
	private BufferedOutputStream m_OutputStream;

	public boolean bConnection(String strAddress, int iPort)
			throws IOException {

		//서버의 특정 포트에 접속하기 위해서는 소켓이 필요하다.
		//이 소켓은 서버의 소켓과 직접적으로 연결되고, 서버는 이를 통해 클라이언트를 식별한다.

		if (m_Socket != null)
			// 소켓이 생성되어 있다면 연결을 해제한 후 다시 생성한다.
			bDisConnection();
		m_Socket = new Socket(strAddress, iPort);

		//소켓이 생성되었는지 검사한 후 , 서버와의 스트림을 연다.
		if (m_Socket == null)
			return false;
		m_Socket.setSoTimeout(3000);

		m_InputStream = new BufferedInputStream(m_Socket.getInputStream());
		m_OutputStream = new BufferedOutputStream(m_Socket.getOutputStream());
		return true;
	}

	/**
	 * @param strAddress //서버 주소
	 * @param iPort //서버 포트
	 * @param iTimeout //읽기 타임아웃
	 */
	public boolean bConnectionTimeOut(String strAddress, int iPort, int iTimeout)
			throws IOException {
		// 소켓이 생성되어 있다면 연결을 해제한다.
		if (m_Socket != null)
			bDisConnection();
		//소켓을 생성한다.
		m_Socket = new Socket(strAddress, iPort);

		//소켓이 생성되었는지 검사한 후 , 서버와의 스트림을 연다.
		if (m_Socket == null)
			return false;
		m_Socket.setSoTimeout(iTimeout);

		m_InputStream = new BufferedInputStream(m_Socket.getInputStream());
		m_OutputStream = new BufferedOutputStream(m_Socket.getOutputStream());
		return true;
	}

	public boolean bConnectionTimeOut2(String strAddress, int iPort, int iTimeout)
			throws IOException {

		// 소켓이 생성되었다면 연결을 해제한다.
		if (m_Socket != null)
			bDisConnection();
		InetSocketAddress sockaddr = new InetSocketAddress(strAddress, iPort);
		m_Socket = new Socket();
		try {
			//서버와 클라이언트를 연결하고, 타임 아웃을 설정한다.
			m_Socket.connect(sockaddr, iTimeout);
		} catch (Exception e) {
			try {
				m_Socket.close();
			} catch (IOException e2) {
			}
			m_Socket = null;
			return false;
		}

		//소켓이 정상적으로 만들어졌는지 확인한 후, 서버와의 스트림을 연다.
		if (m_Socket == null)
			return false;
		//읽기 timeout 을 2분으로 설정
		m_Socket.setSoTimeout(120000);
		m_InputStream = new BufferedInputStream(m_Socket.getInputStream());
		m_OutputStream = new BufferedOutputStream(m_Socket.getOutputStream());

		return true;
	}

	public boolean bTest(){
		return true;
	}
	//소켓 연결 해제
	public boolean bDisConnection() {
		try {
			if (m_Socket != null) {
				//입출력 스트림 종료
				m_InputStream.close();
				m_OutputStream.close();
				//소켓종료
				m_Socket.close();
				//소켓 값 삭제
				m_Socket = null;
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	//입,출력 스트림 반환
	public InputStream getInputStream() {
		return m_InputStream;
	}

	public OutputStream getOutputStream() {
		return m_OutputStream;
	}

	public boolean bSendPacketHeader(int iSigId,String strData){
		if(m_Socket==null)
			return false;
		byte[] btaSend=PacketDefine.makePacket(iSigId, strData);
		try{
			m_OutputStream.write(btaSend,0,4096);
			m_OutputStream.flush();
		}catch(Exception e){
			return false;
		}
		return true;
	}

	public boolean bSendPacketHeader(int iSigId,String strFilename,String strFilesize){
		if(m_Socket==null)
			return false;
		byte[] btaSend=PacketDefine.makePacket(iSigId, strFilename,strFilesize);
		try{
			m_OutputStream.write(btaSend,0,4096);
			m_OutputStream.flush();
		}catch(Exception e){
			return false;
		}
		return true;
	}

	public boolean bSendPacketData(byte[] btaData){
		if (btaData == null)
			return false;

		if(m_Socket==null)
			return false;
		BufferedOutputStream tempOutputStream =new BufferedOutputStream(m_OutputStream);

		try{
			tempOutputStream.write(btaData);
			tempOutputStream.flush();
		}catch(Exception e){
			return false;
		}
		return true;

	}

	public boolean bSendPacketDataAndSize(byte[] btaData){
		byte[] result=null;
		int size=16;
		int diff=0;
		String strData;
		if (btaData == null)
			return false;

		strData=String.valueOf(btaData.length);

		// 데이터 길이를 문자열로 적고 0 으로 채운 16 바이트 헤더를 데이터 앞에 붙인다.
		diff=size-strData.length();
		try {
			ByteArrayOutputStream mem = new ByteArrayOutputStream();
			mem.write(strData.getBytes());
			if (diff > 0) {
				byte[] temp = new byte[diff];
				ma_string.memset(temp, 0, temp.length);
				mem.write(temp);
			}
			mem.write(btaData);
			mem.flush();
			mem.close();
			result = mem.toByteArray();
		} catch (Exception e) {
			result = btaData;
		}

		if(m_Socket==null)
			return false;
		BufferedOutputStream tempOutputStream =new BufferedOutputStream(m_OutputStream);

		try{
			tempOutputStream.write(result);
			tempOutputStream.flush();
		}catch(Exception e){
			return false;
		}
		return true;

	}

	void vPrintProcessTime(String strComment,long startTime){
		long end=System.currentTimeMillis();
		DecimalFormat df=new DecimalFormat("0.00");
		String strTime=df.format((end-startTime)*0.001);
		System.out.println(strComment + " processing time: "+strTime+"sec");
	}

	public boolean bSendPacketBinary(byte[] btaData)
	{
		if(m_Socket==null)
			return false;
		try{
			m_OutputStream.write(btaData,0,btaData.length);
			m_OutputStream.flush();
		}catch(Exception e){
			return false;
		}
		return true;
	}



	/**
	 * Reads piLength bytes of the caller's stream (fewer at its end).
	 */
	public byte[] byteReadOrgStream(InputStream pInputStream, int piLength) {
		byte[] btaData = new byte[piLength];
		int iRead = 0;
		int num = 0;
		try {
			while (iRead < piLength && (num = pInputStream.read(btaData, iRead, piLength - iRead)) != -1)
				iRead += num;
		} catch (IOException e) {
		}
		return iRead == piLength ? btaData : Arrays.copyOf(btaData, iRead);
	}

	public byte[] getByteConcat(byte[] btaFirst, byte[] btaSecond) {
		byte[] btaResult = Arrays.copyOf(btaFirst, btaFirst.length + btaSecond.length);
		System.arraycopy(btaSecond, 0, btaResult, btaFirst.length, btaSecond.length);
		return btaResult;
	}

	/**
	 * Data phase after the header packets; see the six-argument form.
	 */
	public boolean bSendRecvData(InputStream pInputStream, OutputStream pOutputStream, long plSendLength, long plRecvLength) {
		return bSendRecvData(pInputStream, pOutputStream, plSendLength, plRecvLength, 0, null);
	}

	/**
	 * Data phase after the header packets. The client sends the rest of its input, plSendLength
	 * bytes: first the piHeaderLength bytes left of the file header (no answer), then the body in
	 * blocks of up to 4096 bytes, each answered with as many bytes for pOutputStream. When the
	 * result is longer than the body (plRecvLength), the server sends the difference, its header,
	 * before the first block. pbtaHeader went with the header packets and is not sent again.
	 */
	public boolean bSendRecvData(InputStream pInputStream, OutputStream pOutputStream, long plSendLength, long plRecvLength,
			int piHeaderLength, byte[] pbtaHeader) {
		long lBody = plSendLength - piHeaderLength;
		if (m_Socket == null || piHeaderLength < 0 || lBody < 0 || plRecvLength < lBody)
			return false;
		if (!bSendPacketBinary(byteReadOrgStream(pInputStream, piHeaderLength)))
			return false;
		if (plRecvLength > lBody && iReadMetaStream(pOutputStream, (int)(plRecvLength - lBody)) != 0)
			return false;
		while (lBody > 0) {
			int iBlock = (int)Math.min(4096, lBody);
			byte[] btaBlock = byteReadOrgStream(pInputStream, iBlock);
			if (btaBlock.length != iBlock || !bSendPacketBinary(btaBlock) || iReadMetaStream(pOutputStream, iBlock) != 0)
				return false;
			lBody -= iBlock;
		}
		return true;
	}

	/**
	 * Data phase of a file check: the client sends the plSendLength bytes left of its stream (the
	 * rest of the file header, then the body); the server answers with one header packet whose
	 * data, up to the first NUL, is a 5-character code and the check's values. Returns that text,
	 * or "10000" when it fails.
	 */
	public String bSendRecvData_FileChk(InputStream pInputStream, long plSendLength, long plRecvLength,
			int piHeaderLength, byte[] pbtaHeader) {
		if (m_Socket == null || plSendLength < 0)
			return "10000";
		for (long lRemain = plSendLength; lRemain > 0; lRemain -= 4096)
			if (!bSendPacketBinary(byteReadOrgStream(pInputStream, (int)Math.min(4096, lRemain))))
				return "10000";
		String strData = new String(btaReceivePacketHeader(new int[1]));
		strData = strData.substring(0, (strData + "\0").indexOf('\0'));
		return strData.length() < 5 ? "10000" : strData;
	}

	/**
	 * byte[] btaReceiveData(int iLength)
	 * 서버로부터 데이터를 수신한다
	 */
	public byte[] btaReceiveData(int iLength) {
		int recv_new_length=0;
		byte[] recv;
		int num = 0;
		ByteArrayOutputStream mem = new ByteArrayOutputStream();
		if (iLength <= 0)
			return null;
		recv = new byte[iLength];

		try {
			//받은 데이터의 길이만큼 전송받기 위해서
			recv_new_length = iLength;
			do {
				num = m_InputStream.read(recv, 0, recv_new_length);
				recv_new_length -= (num);
				if (num > 0) {
					mem.write(recv, 0, num);
					mem.flush();
				}
			} while (recv_new_length > 0);
			mem.close();
			return mem.toByteArray();
		} catch (Exception e) {
			System.out.println("btaReceiveData [" + e.toString() + "]");
			return null;
		}
	}

	public byte[] btaReceiveData_test(int iLength) {
		int recv_new_length=0;
		byte[] recv;
		int num = 0;
		ByteArrayOutputStream mem = new ByteArrayOutputStream();
		if (iLength <= 0)
			return null;
		recv = new byte[iLength];

		try {
			//받은 데이터의 길이만큼 전송받기 위해서
			recv_new_length = iLength;
			do {
				num = m_InputStream.read(recv, 0, recv_new_length);
				recv_new_length -= (num);
				if (num > 0) {
					mem.write(recv, 0, num);
					mem.flush();
				}
			} while (recv_new_length > 0);
			mem.close();
			return mem.toByteArray();
		} catch (Exception e) {
			System.out.println("btaReceiveData [" + e.toString() + "]");
			return null;
		}
	}


		public byte[] btaReceiveData2(int iLength){

			int recv_new_length=0;
			int num = 0;
			int offset=0;

			byte[] btBuf = null;
			byte[] btaTemp = null;
			if (iLength <= 0)
				return null;
			btaTemp=new byte[4096];
			btBuf =new byte[iLength];
			try{
				BufferedInputStream tempObj=new BufferedInputStream(m_InputStream);
				recv_new_length=iLength;
				do{
					if(recv_new_length<btaTemp.length)
						num = m_InputStream.read(btaTemp, 0,recv_new_length);
					else
						num = m_InputStream.read(btaTemp, 0, btaTemp.length);

					recv_new_length -= (num);
					System.arraycopy(btaTemp,0,btBuf, offset, num);
					offset += num;

				}while(recv_new_length>0);
			}catch(Exception e){
				System.out.println("btaReceiveData ["+e.toString()+"]");
				return null;
			}
			return btBuf;
		}

	public byte[] btaReceivePacketHeader(int[] sigid)
	{
		int length = 4096;
		int readed = 0;
		int num = 0;
		int recv_length = length;
		byte[] btaTemp = new byte[length];
		byte[] recv = new byte [length];

		do {
			try {
				num = m_InputStream.read(btaTemp, 0, recv_length);
				if(num == -1)
					break;
				else {
					if(num <= recv_length) {
						System.arraycopy(btaTemp, 0, recv, readed, num);
						readed += num;
						recv_length = length - readed;
					}
				}
			} catch(Exception e) {
				Arrays.fill(recv, (byte)0);
				break;
			}

			if(readed == length)
				break;
		}
		while (true);

		sigid[0] = PacketDefine.getSigid(recv);
		return PacketDefine.getData(recv);
	}
	
	public int iReadMetaStream(OutputStream outputStream, int length)
	{
		byte[] btaTemp = new byte[length];
		byte[] recv = new byte[length];
		
		int readed = 0;
		int num = 0;
		int recv_length = length;
		int retVal = 0;
		
		do {
			try {
				num = m_InputStream.read(btaTemp, 0, recv_length);
				if(num == -1) {
					retVal = -1;
					break;
				}
				else {
					if(num <= length) {
						System.arraycopy(btaTemp, 0, recv, readed, num);
						readed += num;
						recv_length = length - readed;
					}
				}

				if(readed == length) {
					outputStream.write(recv, 0, length);
					outputStream.flush();
					break;
				}
			} catch(Exception e) {
				return -2;
			}
		} while(true);
	
		if(retVal != 0) 
			return retVal;
		
		return 0;
	}
	
	public String iReadBase64Stream(int length)
	{
		byte[] btaTemp = new byte[length];
		byte[] recv = new byte[length];
		
		int readed = 0;
		int num = 0;
		int recv_length = length;
		String retVal = new String();
		
		do {
			try {
				num = m_InputStream.read(btaTemp, 0, recv_length);
				if(num == -1) {
					break;
				}
				else {
					if(num <= length) {
						System.arraycopy(btaTemp, 0, recv, readed, num);
						readed += num;
						recv_length = length - readed;
					}
				}
			} catch(Exception e) {
				return null;
			}
			
			if(readed == length) {
				break;
			}
		} while(true);
	
		retVal = new String(recv);
		
		return retVal;
	}
}
