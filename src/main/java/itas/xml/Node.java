/*
 * Declares an empty class with no fields or methods.
 */
package itas.xml;

public class Node {
}
