package app.ads;

/** A node in the tree of request manager fragments. */
public interface RequestTreeNode {
}
