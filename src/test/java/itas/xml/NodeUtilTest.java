/*
 * Checks that NodeUtil follows slash-separated element paths and matches element and attribute
 * names without regard to case. It returns null, or an empty list, when nothing matches.
 */
package itas.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Node;

public class NodeUtilTest {

	@Test
	public void selectsNodesAndAttributesIgnoringCase() throws Exception {
		String xml = "<root>text<a><B x=\"1\"/></a><a id=\"2\"/><c Nome=\"v\"/></root>";
		Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();

		// "a/b" finds the element B under the first a, and the node keeps its own case.
		Node b = NodeUtil.selectSingleNode(root, "a/b");
		assertEquals("B", b.getNodeName());
		assertEquals("1", NodeUtil.getAttributeValue(b, "X"));
		assertNull(NodeUtil.selectSingleNode(root, "a/z"));
		// A missing first step gives null just as a missing last step does.
		assertNull(NodeUtil.selectSingleNode(root, "z/b"));

		// Every direct child named a counts, whatever its case.
		assertEquals(2, NodeUtil.selectNodes(root, "A").size());
		assertEquals("2", NodeUtil.getAttributeValue(NodeUtil.selectNodes(root, "a").get(1), "id"));
		// The text content "text" is not an element, so nothing matches.
		assertTrue(NodeUtil.selectNodes(root, "text").isEmpty());

		Node c = NodeUtil.selectSingleNode(root, "C");
		assertEquals("v", NodeUtil.getAttributeValue(c, "nome"));
		assertNull(NodeUtil.getAttributeValue(c, "altro"));
	}
}
