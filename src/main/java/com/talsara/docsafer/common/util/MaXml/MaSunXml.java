package com.talsara.docsafer.common.util.MaXml;

import com.talsara.docsafer.common.util.MaString.ma_string;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MaSunXml {
	
	public Document   xmldocCreateDocumentFromFile(String pstrXmlFilePathName) {
		//
		//파일로 부터 DOCUMENT 객체를 생성하는 함수
		//
		Document m_document;
		
		try {
			//객체생성
			DocumentBuilderFactory mpXMLDocFactory = DocumentBuilderFactory.newInstance();
			// This setting affects only parsers that validate against a DTD. The factory here does
			// not validate, so whitespace text nodes remain until vClean removes them.
			mpXMLDocFactory.setIgnoringElementContentWhitespace(true);
			//외부 엔티티를 읽지 않도록 막음
			mpXMLDocFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			mpXMLDocFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// This feature name is specific to the Xerces parser. A factory that does not support
			// it throws from setFeature, and the method returns null.
			mpXMLDocFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder mpXMLDocBuilder = mpXMLDocFactory.newDocumentBuilder();
			//
			//파일로 부터 문서객체 생성
			//
			InputStream     ipisXMLFileFeeder = null;
			ipisXMLFileFeeder = new FileInputStream(pstrXmlFilePathName);
			ipisXMLFileFeeder = new BufferedInputStream(ipisXMLFileFeeder);
			//문서객체할당
			m_document        = mpXMLDocBuilder.parse(ipisXMLFileFeeder);
			//리턴
			return m_document;			
		}
		catch (Exception ex) {
			System.out.println("xmldocCreateDocumentFromFile exception = ["+ex.toString()+"]");
			return null;
		}
	}
	
	//Named PVT   :: xmldocCreateDocumentFromByteBuffer
	//Actor       :: MaSunXml
	//Description :: byte[]로 부터DOCUMENT객체를 생성
	//업무시나리오         
	//*시나리오 실행    
	//  1.byte[]로 부터 DOCUMENT 객체 생성
	//  2.실패하면 플랫폼 문자셋으로 읽은 문자열로 다시 생성
	//*시나리오 종료
	public Document   xmldocCreateDocumentFromByteBuffer(byte[] pBytes) {
		//
		//byte[]로 부터 DOCUMENT객체를 생성하는 함수
		//
		try {
			//객체생성
			DocumentBuilderFactory mpXMLDocFactory = DocumentBuilderFactory.newInstance();
			mpXMLDocFactory.setIgnoringElementContentWhitespace(true);
			//외부 엔티티를 읽지 않도록 막음
			mpXMLDocFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			mpXMLDocFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			mpXMLDocFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder mpXMLDocBuilder = mpXMLDocFactory.newDocumentBuilder();
			
			try {
				// The raw bytes are tried first, so the parser can honour the encoding declared in
				// the prolog.
				return mpXMLDocBuilder.parse(new ByteArrayInputStream(pBytes));
			}
			catch (Exception e) {
				System.out.println("xmldocCreateDocumentFromByteBuffer utf8 exception = ["+e.toString()+"]");
			}
			
			//문서객체할당
			return mpXMLDocBuilder.parse(new InputSource(new StringReader(new String(pBytes))));
		}
		catch (Exception ex) {
			System.out.println("xmldocCreateDocumentFromByteBuffer 8859_1 exception = ["+ex.toString()+"]");
			return null;
		}
	}
	
	//Named PVT   :: strConvertDocumentToString
	//Actor       :: MaSunXml
	//Description :: xml DocType 객체를 문자열로 변환
	//업무시나리오         
	//*시나리오 실행    
	//  1.Transformer 생성
	//  2.문서객체를 문자열로 변환
	//  3.리턴
	//*시나리오 종료
	public String strConvertDocumentToString(Document pDocXMLDocument){
        //
        //메모리상의 DOM트리를 스트링으로 변환
        //    
        TransformerFactory m_TransFactoryRef = TransformerFactory.newInstance();
        try{                
                // A transformer with no stylesheet copies the tree unchanged. By default its
                // output includes an XML declaration.
                Transformer stylesheet =   m_TransFactoryRef.newTransformer();
                StringWriter writer = new StringWriter();
                StreamResult result = new StreamResult(writer);
                DOMSource      source = new DOMSource(pDocXMLDocument);        
                stylesheet.transform(source, result);
                StringBuffer buffer = writer.getBuffer();
                String strXML =new String(buffer.toString());            
                return strXML;
        }   
        catch (TransformerException e) {
                e.printStackTrace();
                return null;
        }
}
	
	public byte[]   btaConvertDocumentToString(Document pDocXmlDoc){
        TransformerFactory m_TransFactoryRef;
        m_TransFactoryRef  = TransformerFactory.newInstance();
        
        try {
                Transformer stylesheet   = m_TransFactoryRef.newTransformer();
                
                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                StreamResult result = new StreamResult(ostream);
                DOMSource    source = new DOMSource(pDocXmlDoc);
                stylesheet.transform(source, result);
                // The bytes use the transformer's output encoding, which is UTF-8 unless set
                // otherwise.
                return ostream.toByteArray();
        }
        catch (TransformerException e) {
                e.printStackTrace();
                return null;
        }
	}
	
	//Named PVT   :: btaGetRootElement
	//Actor       :: MaSunXml
	//Description :: 최상위 EELMET명을 구하는 함수 
	//업무시나리오         
	//*시나리오 실행    
	//  1.최상위 노드의 이름을 구함
	//*시나리오 종료
	public byte[] btaGetRootElement(Document pDocXmlDoc) {
		//
		//문서객체의 최상위 엘리먼트명을 리턴한다.
		//
		String strRootElementName;
		byte[] mpByteBuffer;
		
		try {
			//
			//최상위 노드를 구함
			//
			strRootElementName  = pDocXmlDoc.getDocumentElement().getTagName();
			// The tag name is encoded with the platform default charset.
			mpByteBuffer		= strRootElementName.getBytes();
			return mpByteBuffer;
		}
		catch (Exception ex) {
			System.out.println("btaGetRootElement exception = ["+ex.toString()+"]");
			return null;
		}    
		
	
	}

	public String strGetRootElement(Document pDocXmlDoc) {
		//
		//문서객체의 최상위 엘리먼트명을 리턴한다.
		//
		String strRootElementName;
		
		try {
			//
			//최상위 노드를 구함
			//
			strRootElementName  = pDocXmlDoc.getDocumentElement().getTagName();
			return strRootElementName;
		}
		catch (Exception ex) {
			System.out.println("strGetRootElement exception = ["+ex.toString()+"]");
			return null;
		}    
		
	}
	
	//Named PVT   :: nodelistGetNodesByXPathString
	//Actor       :: MaSunXml
	//Description :: 주어진 XPath 문자열에 해당하는 Node List를 구하기 위한 node을 구한다.
	//업무시나리오         
	//*시나리오 실행    
	//  1.최상위 노드를 구함
	//  1.1 입력받은 pptrStrTokens 매개 변수의 xpath와 최상위 노드 이름이 같으면
	//      1.1.1 2, 3번의 과정을 걸쳐 리스트를 구하고 리턴
	//  2.입력받은 pptrStrTokens 매개변수에서 제일 상위 한 노드를 삭제
	//  3.nodeFindNode 재귀함수를 호출하여 노드를 구함
	//*시나리오 종료
	private  NodeList nodelistGetNodesByXPathString(Document pDocXRoot, Vector pptrStrTokens) {
		//
		//찾은 노드와 같은 부모를 가진 노드 리스트를 리턴한다.
		//
		Node  nodRoot = null;
		Node  nodSubRoot = null;
		NodeList mpSubNodeList;
		
		try {
			//
			//최상위 노드를 구함
			//
			nodRoot = pDocXRoot.getFirstChild();
			mpSubNodeList = null;
			if (pptrStrTokens.size() > 0) {
				// The path is matched from the document's first child, not getDocumentElement(),
				// so a leading comment, doctype or processing instruction makes the first token
				// fail and null is returned. The token Vector is consumed here and in
				// nodeFindNode, so callers must not reuse it afterwards.
				if (((String)pptrStrTokens.elementAt(0)).equals(nodRoot.getNodeName())) {
					//
					//최상위 노드부터 Vector를 자르면서 노드검색
					//
					pptrStrTokens.removeElementAt(0);
					nodSubRoot = nodeFindNode(nodRoot, pptrStrTokens);
					if (nodSubRoot != null) {
						// The result is the child list of the resolved node's parent, so it holds
						// the node and all its siblings. A path naming only the root yields the
						// Document's own children.
						mpSubNodeList = nodSubRoot.getParentNode().getChildNodes(); 
					}
				}
			}
			return mpSubNodeList;
		}
		catch (Exception ex) {
			System.out.println("nodelistGetNodesByXPathString exception = ["+ex.toString()+"]");
			return null;
		}    		
	}

	//Named PVT   :: nodeFindNode
	//Actor       :: MaSunXml
	//Description :: 주어진 XPath 문자열에 해당하는 Node를 구한다.
	//업무시나리오         
	//*시나리오 실행    
	//  1.pptrStmrXmlNode의 자식들을 구한다.
	//  2.입력받은 pptrStrTokens 매개변수가 없다면 입력받은 pptrStmrXmlNode 리턴
	//  3.자식들을 순회하면서 input매개 변수인 pptrStrTokens의 0번째 인자와 비교
	//  3.1.같은 값이 있을 경우, pptrStrTokens의 0번째 인자를 삭제 후 다시 nodeFindNode를 호출하여
	//      결과 리턴
	//  4.null값 리턴
	//*시나리오 종료
	private Node nodeFindNode(Node pptrStmrXmlNode, Vector pptrStrTokens) {
		NodeList mpRefinedSiblingNodes;
		Node     mpRefinedNode = null;
		String  strNodeName;
		int     i;
		
		mpRefinedSiblingNodes = pptrStmrXmlNode.getChildNodes();
		// An empty token list means the whole path has been consumed, so the current node is the
		// match.
		if (pptrStrTokens.size() <= 0) {
			return pptrStmrXmlNode;
		}
		//
		//매칭 문자와 같은 내용을 가진 Node를 찾는다. 
		//
		strNodeName = (String)pptrStrTokens.elementAt(0);
		for (i = 0; i < mpRefinedSiblingNodes.getLength(); i++) {
			if (strNodeName.equals(mpRefinedSiblingNodes.item(i).getNodeName())) {
				//
				//재귀호출해서 다음 노드를 찾는다. 
				//
				pptrStrTokens.removeElementAt(0);
				// Only the first child with a matching name is followed. A path that exists only
				// under a later same-named sibling resolves to null.
				mpRefinedNode = nodeFindNode(mpRefinedSiblingNodes.item(i), pptrStrTokens);
				return mpRefinedNode;
			}
		}
		return null;
	}

	//Named       :: iIsValudXPath
	//Actor       :: MaSunXml
	//Description :: 문자열로 주어진 XPath에 해당하는 엘리먼트가 있는지 검사한다.
	//               (있으면 0, 경로를 찾지 못하면 -1, 엘리먼트가 없으면 -2)
	public int iIsValudXPath(Document pDocXRoot, String pstrXPath) {
		String   strElementName;
		Vector   mpStrTokens;
		int     i;
		NodeList mpSubNodeList;
		
		//
		//XPath string을 token으로 나눈다.
		//
		strElementName   = "";
		mpStrTokens   = ma_string.vtGetTokenList(pstrXPath, "/");
		if (mpStrTokens.size() > 0) {
			strElementName = (String)mpStrTokens.elementAt(mpStrTokens.size() - 1);
			if (strElementName == null) {
				strElementName = "";
			}
			strElementName = strElementName.trim();
		}
		mpSubNodeList = this.nodelistGetNodesByXPathString(pDocXRoot, mpStrTokens);
		// -1 means the path could not be resolved. -2 means it resolved but no sibling carries the
		// last token's name. The resolved node is itself in the list, so a resolved path normally
		// gives 0.
		if (mpSubNodeList == null) {
			return - 1;
		}
		for (i = 0; i < mpSubNodeList.getLength(); i++) {
			if (mpSubNodeList.item(i).getNodeName() == null) {
				continue;
			}
			if (mpSubNodeList.item(i).getNodeName().trim().equals(strElementName)) {
				return 0;
			}
		}
		return -2;
	}

	//Named       :: strGetElementName
	//Actor       :: MaSunXml
	//Description :: 문자열로 주어진 XPath에 해당하는 엘리먼트 이름을 구한다.
	//업무시나리오         
	//*시나리오 실행    
	//  1.XPath의 마지막 토큰을 엘리먼트 이름으로 구함
	//  2.같은 이름의 노드를 찾으면 그 이름을 리턴
	//  3.없으면 공백 반환
	//*시나리오 종료
	public  String strGetElementName(Document pDocXRoot, String pstrXPath) {
		String strResult;
		Vector  mpStrTokens;
		String strElementName;
		NodeList mpSubNodeList;
		int     i;
		
		try {
			strResult = "";
			strElementName  = "";
			
			mpStrTokens = ma_string.vtGetTokenList(pstrXPath, "/");
			if (mpStrTokens.size() > 0) {
				strElementName = (String)mpStrTokens.elementAt(mpStrTokens.size() - 1);
				if (strElementName == null) {
					strElementName = "";
				}
				strElementName = strElementName.trim();
			}
			mpSubNodeList = this.nodelistGetNodesByXPathString(pDocXRoot, mpStrTokens);
			// No null check, so an unresolved path throws here and the method returns null rather
			// than "".
			for (i = 0; i < mpSubNodeList.getLength(); i++) {
				if (mpSubNodeList.item(i).getNodeName() == null) {
					continue;
				}
				if (mpSubNodeList.item(i).getNodeName().trim().equals(strElementName)) {
					//
					//찾아 질 경우 이름을 리턴
					//
					return mpSubNodeList.item(i).getNodeName();
				}
			}
			return strResult;
		}
		catch (Exception ex) {
			System.out.println("strGetElementName exception = ["+ex.toString()+"]");
			return null;
		}    
	}

	//Named       :: iUpdateElementName
	//Actor       :: MaSunXml
	//Description :: 문자열로 주어진 XPath에 해당하는 엘리먼트의 이름을 바꾼다.
	//업무시나리오         
	//*시나리오 실행    
	//  1.새 이름 문자열을 utf-8로 바꿈
	//  2.같은 값을 가진 새 이름의 엘리먼트로 교체
	//*시나리오 종료
	public  int iUpdateElementName(Document pDocXData, String pstrXPath, String pstrNewName) {
		//
		//문서객체가 가리키는 데이타안의 특정 노드를 검색해서 그 이름을 수정한다.
		//
		NodeList  mpSubNodeList;
		String    strNewNode;
		String    strOldNode;
		String    strOldNodeValue;
		Vector    mpStrTokens;
		String    strElementName;
		Node      mpSubNode;
		int       i;
		
		try {
			strNewNode      = "";
			strOldNode      = "";
			strOldNodeValue = "";
			mpStrTokens     = ma_string.vtGetTokenList(pstrXPath, "/");
			strElementName  = "";
			if (mpStrTokens.size() > 0) {
				strElementName = (String)mpStrTokens.elementAt(mpStrTokens.size() - 1);
				if (strElementName == null) {
					strElementName = "";
				}
				strElementName = strElementName.trim();
			}
			mpSubNodeList = this.nodelistGetNodesByXPathString(pDocXData, mpStrTokens);

			for (i = 0; i < mpSubNodeList.getLength(); i++) {
				if (mpSubNodeList.item(i).getNodeName() == null) {
					continue;
				}
				if (mpSubNodeList.item(i).getNodeName().trim().equals(strElementName)) {
					strOldNode      = mpSubNodeList.item(i).getNodeName();
					// An element with no child throws here and the call returns -1. The
					// replacement keeps only this first child's value; attributes and any further
					// children are not copied.
					strOldNodeValue = mpSubNodeList.item(i).getFirstChild().getNodeValue();
					
					mpSubNode = mpSubNodeList.item(i).getParentNode();  
					try {
  						// The name round-trips through UTF-8 unchanged.
  						strNewNode = new String(pstrNewName.getBytes("UTF-8"), "UTF-8");
					}
					catch (Exception ex) {
						strNewNode = "";
					}
					
					// If the new name is not a legal XML name, for example "" after a decoding
					// failure, eleCreateNode returns null. replaceChild then throws, and -1 is
					// returned.
					mpSubNode.replaceChild(eleCreateNode(pDocXData, strNewNode, strOldNodeValue), mpSubNodeList.item(i));
					return 0;
				}
			}
		}
		catch (Exception ex) {
			System.out.println("iUpdateElementName exception = ["+ex.toString()+"]");
			return -1;
		}    
		return 0;
	}	
	
	//Named PVT   :: strGetElementValue
	//Actor       :: MaSunXml
	//Description :: ElementValue 구함
	//업무시나리오         
	//*시나리오 실행    
	//  1.XPath의 마지막 토큰을 엘리먼트 이름으로 구함
	//  2.같은 이름의 노드를 찾으면 그 값을 trim해서 리턴
	//  3.없으면 공백 반환 
	//*시나리오 종료
	public String strGetElementValue(Document pDocXRoot, String pstrXPath){
		String   strResult;
		Vector   mpStrTokens;
		String   strElementName;
		NodeList mpSubNodeList;
		int      i;
		
		try {
			strResult = "";
			
			mpStrTokens   = ma_string.vtGetTokenList(pstrXPath, "/");
			strElementName   = "";
			if (mpStrTokens.size() > 0) {
				strElementName = (String)mpStrTokens.elementAt(mpStrTokens.size() - 1);
				if (strElementName == null) {
					strElementName = "";
				}
				strElementName = strElementName.trim();
			}
			mpSubNodeList = nodelistGetNodesByXPathString(pDocXRoot, mpStrTokens);
			System.out.println("pstrXPath = [" + pstrXPath + "]");
			// An unresolved path makes this line throw, so that case and an element with no text
			// both end as "".
			System.out.println("nodelistElement.getLength() = [" + String.valueOf(mpSubNodeList.getLength()) + "]");
			
			for (i = 0; i < mpSubNodeList.getLength(); i++) {
				if (mpSubNodeList.item(i).getNodeName() == null) {
					continue;
				}
				if (mpSubNodeList.item(i).getNodeName().trim().equals(strElementName)) {
					//
					//찾아 질 경우 값을 리턴
					//
					strResult = mpSubNodeList.item(i).getFirstChild().getNodeValue().trim();
					return strResult;
				}
			}
			return strResult;
		}
		catch (Exception ex) {
			return "";
		}    
	}
	
	//Named PVT   :: iUpdateElementValue
	//Actor       :: MaSunXml
	//Description :: Nonde값 수정
	//업무시나리오         
	//*시나리오 실행    
	//  1.XPath에 해당하는 Nodelist를 구함
	//  2.같은 이름의 노드를 찾으면 그 값을 변경
	//*시나리오 종료
	public int iUpdateElementValue(Document pDocXData, String pstrXPath, String pstrElementValue){
	//
	//문서객체가 가리키는 데이타안의 특정 노드를 검색해서 그 값을 수정한다.
	//
		
		NodeList nodelistElement;
		Vector mpStrTokens;
		String strElementName;
		int  i;
		
		try {		
			mpStrTokens   = ma_string.vtGetTokenList(pstrXPath, "/");
			strElementName   = "";
			if (mpStrTokens.size() > 0) {
				strElementName = (String)mpStrTokens.elementAt(mpStrTokens.size() - 1);
				if (strElementName == null) {
					strElementName = "";
				}
				strElementName = strElementName.trim();
			}
			nodelistElement = nodelistGetNodesByXPathString(pDocXData, mpStrTokens);
			for (i = 0; i < nodelistElement.getLength(); i++) {
				if (nodelistElement.item(i).getNodeName() == null) {
					continue;
				}
				if (nodelistElement.item(i).getNodeName().trim().equals(strElementName)) {
					// The first child's value is overwritten. An element with no child throws and
					// gives -1. A name that is not found still returns 0.
					nodelistElement.item(i).getFirstChild().setNodeValue(pstrElementValue);
					return 0;
				}
			}
			return 0;
		}
		catch (Exception ex) {
			System.out.println("iUpdateElementValue exception = ["+ex.toString()+"]");
			return -1;
		}    
	}

	//Named       :: iDeleteElement
	//Actor       :: MaSunXml
	//Description :: 노드 삭제
	//업무시나리오         
	//*시나리오 실행    
	//  1.찾은 노드의 부모의 자식들을 순회하면서 엘리먼트 이름이 입력받은 이름과 일치 할 경우 삭제
	//*시나리오 종료
	public int iDeleteElement(Document pDocXData, String pstrXPath) {
		//
		//문서객체가 가리키는 데이타안의 특정 노드를 삭제한다.
		//
		String      strElementName;
		Vector      mpStrTokens;
		NodeList    nodelistElement;
		Node       nodParent;
		Node       nodRefinedNode;
		NodeList    nodlstSiblings;
		int         i;
		int         j;
		
		try {
			strElementName  = "";
			mpStrTokens = ma_string.vtGetTokenList(pstrXPath, "/");
			if (mpStrTokens.size() > 0) {
				strElementName = (String)mpStrTokens.elementAt(mpStrTokens.size() - 1);
				if (strElementName == null) {
					strElementName = "";
				}
				strElementName = strElementName.trim();
			}
			nodelistElement = this.nodelistGetNodesByXPathString(pDocXData, mpStrTokens);
			i = 0;
			// All nodes in the list share one parent, so a single pass over that parent removes
			// every element child with the last token's name, not just one.
			if (i < nodelistElement.getLength()) {
				nodParent      = nodelistElement.item(i).getParentNode();
				nodlstSiblings = nodParent.getChildNodes();
				
				for (j = 0; j < nodlstSiblings.getLength(); j++) {
					nodRefinedNode = nodlstSiblings.item(j);
					if (nodRefinedNode.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					if (nodRefinedNode.getNodeName().equals(strElementName)) {
						//
						//해당되는 노드 삭제
						//
						nodParent.removeChild(nodRefinedNode);
						j--;	// the live list has shrunk
					}
				}
			}
			return 0;
		}
		catch (Exception ex) {
			System.out.println("iDeleteElement exception = ["+ex.toString()+"]");
			return -1;
		}    
	}

	//
	//Node 객체 생성하는 함수
	//
	private Element eleCreateNode(Document pDocXData, String pstrNodeName, String pstrElementValue) {
		Node    rtnNode = null;
		
		try { 
			rtnNode = pDocXData.createElement(pstrNodeName);
			// The value is stored as a single text node, which is the layout that the value
			// getters and setters read through getFirstChild.
			rtnNode.appendChild(pDocXData.createTextNode(pstrElementValue));
			return (Element)rtnNode;
		}
		
		catch (Exception ex) {
			System.out.println("nodeCreateNode exception = ["+ex.toString()+"]");
			return null;
		}
	}
	
	//
	//엘리먼트 추가하는 함수
	//
	//두번째 인자값에는 입력받을 노드의 부모 노드의 XPath 값이 들어가야 함..
	// ex/UserInfo 노드를 추가하고 ACCOUNT_STS 엘리먼트를 추가할려면 UserInfo를부모로 해서 
	// root가 REGIST인 예를 들면
	// /REGIST/RegistList/UserInfo 가 되야 됨..
	//
	public int iAddElement(Document pDocXData, String pstrParentNodeName, String pstrNodeName, String pstrElementValue) {
		int      i;
		int      iExistsNum;
		int 	iValid;
		NodeList NlSubNode;
		String   strTokenizedXPathString;
		Node     nodNew;
		Vector   mpStrTokens;
		String   strParentName;
		try {
			iExistsNum     = 0;
			strTokenizedXPathString = "";
			strTokenizedXPathString = pstrParentNodeName+"/"+pstrNodeName;
			//
			//이미 있는 엘리먼트면 값만 수정
			//
			iValid = iIsValudXPath(pDocXData, strTokenizedXPathString);
			
			// An existing child of that name has its value overwritten instead of gaining a
			// duplicate.
			if(iValid == 0)
				return iUpdateElementValue(pDocXData, strTokenizedXPathString, pstrElementValue);
			
			//
			//createElement를 하게 되면 텍스트까지 들어가게 하는 함수
			//
			nodNew   = eleCreateNode(pDocXData, pstrNodeName, pstrElementValue);		
			//
			//상위 
			//
			mpStrTokens = ma_string.vtGetTokenList(pstrParentNodeName, "/");
			strParentName = (String)mpStrTokens.lastElement();
			NlSubNode  = nodelistGetNodesByXPathString(pDocXData, mpStrTokens);
			i          = 0;
			// The list is the parent's sibling group, and the new node goes under its first entry
			// of the parent's name, the one the path resolved to. An unresolved parent path gives
			// -1, through a null list.
			iExistsNum = NlSubNode.getLength();
			if (iExistsNum > 0) {
				while (!NlSubNode.item(i).getNodeName().equals(strParentName))
					i++;
				((Element)NlSubNode.item(i)).appendChild(nodNew);
				return 0;
			}
			else {
				// -2 means the parent path resolved to an empty list.
				return -2;
			}
		}
		catch (Exception ex) {
			System.out.println("iAddElement exception = ["+ex.toString()+"]");
			return -1;
		}    
	}	
	
	
	//Named PVT   :: vClean
	//Actor       :: MaSunXml
	//Description :: nodeType에 따른 작업
	//업무시나리오         
	//*시나리오 실행    
	//  1.최상위 엘리먼트부터 vClean(Node)로 정리
	//*시나리오 종료
	public void vClean(Document pDocXRoot) {
		//
		//문서객체가 가리키는 DOM트리에서 개행코드, 빈라인 등을 제거한다.
		//
		try {
			Node         nodRoot = pDocXRoot.getDocumentElement();
			vClean(nodRoot);
		}
		catch (Exception ex) {
			System.out.println("vClean exception = ["+ex.toString()+"]");
		}    
	}

	//Named PVT   :: vClean
	//Actor       :: MaSunXml
	//Description :: nodeType에 따른 작업
	//업무시나리오         
	//*시나리오 실행    
	//  1.자식 노드를 뒤에서부터 순회하면서 nodeType에 따라
	//    엘리먼트는 재귀호출, 빈 텍스트와 주석은 삭제, 나머지 텍스트는 trim
	//*시나리오 종료
	public void vClean(Node pDOMTree){
		//
		//재귀호출로 순회하면서 지운다.
		//
		NodeList nodlstChilds;
		Node     nodRefinedNode;
		short    sNodeType;
		int      i;
		String   strTrimNodeValue;
		
		try {
			nodlstChilds  = pDOMTree.getChildNodes();
			
			// The list is walked from the end because removeChild shrinks the live NodeList. Going
			// backwards keeps the indices of unvisited nodes valid.
			for (i = nodlstChilds.getLength() - 1; i >= 0; i--) {
				nodRefinedNode = nodlstChilds.item(i);
				sNodeType  = nodRefinedNode.getNodeType();
				
				if (sNodeType == Node.ELEMENT_NODE) {
					vClean(nodRefinedNode);
				}
				else if (sNodeType == Node.TEXT_NODE) {
					// Only plain text nodes are trimmed or dropped. CDATA sections, processing
					// instructions and attributes are left as they are.
					strTrimNodeValue = nodRefinedNode.getNodeValue().trim();
					if (strTrimNodeValue.length() == 0) {
						pDOMTree.removeChild(nodRefinedNode);
					}
					else {
						nodRefinedNode.setNodeValue(strTrimNodeValue);
					}
				}
				else if (sNodeType == Node.COMMENT_NODE) {
					// Comments are removed at every level, because element children recurse above.
					pDOMTree.removeChild(nodRefinedNode);
				}
			}
		}
		catch (Exception ex) {
			System.out.println("vClean exception = ["+ex.toString()+"]");
		}    
	}

}
