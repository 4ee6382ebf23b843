/*
 * Tests MaSunXml's element add and delete, comparing serialized text after regular expressions
 * strip the XML declaration or neighbouring elements. It also checks that text the declared
 * encoding cannot hold survives parsing.
 */
package com.talsara.docsafer.common.util.MaXml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.charset.Charset;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class MaSunXmlTest
{
	static Document doc( String pstrXml ) throws Exception
	{
		return new MaSunXml().xmldocCreateDocumentFromByteBuffer( pstrXml.getBytes( "UTF-8" ) );
	}

	@Test
	void addGoesUnderTheNamedParentAndDeleteTakesEverySibling() throws Exception
	{
		MaSunXml xml = new MaSunXml();
		Document docData = doc( "<ROOT><A><X>1</X></A><B><Y>2</Y></B></ROOT>" );
		assertEquals( 0, xml.iAddElement( docData, "/ROOT/A", "N", "3" ) );
		// The regex removes everything up to <ROOT> and from <B> onward, leaving only the A
		// element.
		assertEquals( "<A><X>1</X><N>3</N></A>", xml.strConvertDocumentToString( docData ).replaceAll( ".*<ROOT>|<B>.*", "" ) );

		docData = doc( "<ROOT><C>1</C><C>2</C><C>3</C><D>4</D></ROOT>" );
		assertEquals( 0, xml.iDeleteElement( docData, "/ROOT/C" ) );
		// Deleting /ROOT/C removes all three C elements, not only the first.
		assertEquals( "<ROOT><D>4</D></ROOT>", xml.strConvertDocumentToString( docData ).replaceAll( "<\\?.*\\?>", "" ) );
	}

	@Test
	void secondParseKeepsTextThatTheDeclaredEncodingCannotHold() throws Exception
	{
		// getBytes() below uses the default charset, so the test is skipped when that charset
		// cannot encode Hangul.
		assumeTrue( Charset.defaultCharset().newEncoder().canEncode( "한글" ) );
		Document docData = new MaSunXml().xmldocCreateDocumentFromByteBuffer(
			"<?xml version=\"1.0\" encoding=\"US-ASCII\"?><ROOT><T>한글</T></ROOT>".getBytes() );
		assertEquals( "한글", new MaSunXml().strGetElementValue( docData, "/ROOT/T" ) );
	}
}
