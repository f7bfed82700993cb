package com.velrelor.core.manager;

// Marker for a node in the tree of request manager fragments.
public interface TreeNode {
}
