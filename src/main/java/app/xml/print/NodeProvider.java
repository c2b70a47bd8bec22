package app.xml.print;

/**
 * Something that stands for a node.
 */
public interface NodeProvider {

  Node getNode();
}
