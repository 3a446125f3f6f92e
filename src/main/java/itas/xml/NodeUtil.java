package itas.xml;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeUtil {

	/**
	 * Metodo ausiliario: restituisce il primo figlio elemento con il nome
	 * indicato (senza distinzione maiuscole/minuscole), oppure null.
	 * 
	 * @param parentNode
	 *            - Nodo su cui va effettuata la ricerca
	 * @param searchNode
	 *            - Nome del nodo da ricercare
	 */
	private static Node selectChildNode(Node parentNode, String searchNode) {
		NodeList list = parentNode.getChildNodes();
		Node nodeIter;
		for (int i = 0; i < list.getLength(); i++) {
			nodeIter = list.item(i);
			if (nodeIter.getNodeType() == Node.ELEMENT_NODE
					&& nodeIter.getNodeName().equalsIgnoreCase(searchNode)) {
				return nodeIter;
			}
		}
		return null;
	}

	/**
	 * Interroga il nodo alla ricerca di un altro nodo.
	 * 
	 * @param parentNode
	 *            - Nodo su cui va effettuata la ricerca
	 * @param searchNode
	 *            - Nodo da ricercare
	 */
	public static Node selectSingleNode(Node parentNode, String searchNode) {
		Node n = null;
		// Each '/' is a separate delimiter and empty tokens are skipped, so "a//b", "/a/b" and
		// "a/b" all select the same node. An empty or all-slash path returns null.
		StringTokenizer tokenizer = new StringTokenizer(searchNode, "//");
		while (tokenizer.hasMoreTokens()) {
			// Each step follows only the first matching child, so a later sibling with the same
			// name is never searched.
			n = selectChildNode(parentNode, tokenizer.nextToken());
			if (n == null) {
				return null;
			} else {
				parentNode = n;
			}
		}
		return n;
	}

	/**
	 * Restituisce una lista di nodi.
	 * 
	 * @param parentNode
	 *            - Nodo da intermagre
	 * @param searchNode
	 *            - Nodo da ricercare
	 */
	public static List<Node> selectNodes(Node parentNode, String searchNode) {
		List<Node> resultList = new LinkedList<Node>();
		// Only direct children are matched, since the name is not split as a path. No match gives
		// an empty list, never null.
		NodeList list = parentNode.getChildNodes();
		Node nodeIter;
		for (int i = 0; i < list.getLength(); i++) {
			nodeIter = list.item(i);
			if (nodeIter.getNodeType() == Node.ELEMENT_NODE
					&& nodeIter.getNodeName().equalsIgnoreCase(searchNode)) {
				resultList.add(nodeIter);
			}
		}
		return resultList;
	}

	/**
	 * Restituisce il valore di un attributo xml.
	 * 
	 * @param node
	 *            - Nodo su cui ricercare l'attributo
	 * @param attribute
	 *            - Nome dell'attributo
	 */
	public static String getAttributeValue(Node node, String attribute) {
		// The node must be an element, because DOM returns null attributes for other node types.
		NamedNodeMap nodemap = node.getAttributes();
		for (int i = 0; i < nodemap.getLength(); i++) {
			if (nodemap.item(i).getNodeName().equalsIgnoreCase(attribute)) {
				return nodemap.item(i).getNodeValue();
			}
		}
		return null;
	}
}
