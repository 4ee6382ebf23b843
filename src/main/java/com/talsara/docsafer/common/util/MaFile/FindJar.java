package com.talsara.docsafer.common.util.MaFile;

import java.net.URI;

/**
 * JAR 파일 가져오기
 */
public class FindJar {

	/**
	 * 클래스가 로드된 JAR 파일 경로 가져오기
	 * Windows os의 경우 경로 앞의 / 문자를 제거
	 * @param className 클래스명
	 * @return 성공 : JAR 파일 경로, 실패 : ""
	 */
	public static String strGetJarName(String className){
		
		try {
			
			//파일경로 구하기
			String strJAR = Class.forName(className).getProtectionDomain().getCodeSource().getLocation().toString();
			URI uri = new URI(strJAR);
			String path = uri.getPath();
	        if (System.getProperty("os.name").toUpperCase().toUpperCase().indexOf("WINDOWS") >= 0){
	        	// Drops the slash in "/C:/dir/a.jar", giving "C:/dir/a.jar". The path has
	        	// escapes such as "%20" decoded.
	        	path = path.substring(1);
	        }
	        
	        return path;
	        
		}catch(Exception e){
		}
		
		return "";
		
	}

}
