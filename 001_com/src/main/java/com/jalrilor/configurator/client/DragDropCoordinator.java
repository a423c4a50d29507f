package com.jalrilor.configurator.client;

/**
 * The client's drag-and-drop coordinator. The clients are not part of this code base; the server
 * side knows this type only as the type of ClientContext.dragDropCoordinator, which it never sets.
 */
public class DragDropCoordinator {
}
