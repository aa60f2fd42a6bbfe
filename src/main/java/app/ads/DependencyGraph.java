/*
 * Turns component descriptors into GraphNodes linked in both directions, indexing each node under
 * every type it provides. validateGraph then repeatedly removes nodes that nothing depends on; if
 * fewer nodes are removed than there are components, the leftovers are reported in a
 * CircularDependencyException. buildGraph also rejects a second provider under a non-direct key.
 * Validation empties the dependents sets as it goes, so a built graph serves one validation.
 */
package app.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds a dependency graph of components and checks it for circular dependencies.
 */
public class DependencyGraph {

    /**
     * Returns the nodes that no other node depends on.
     */
    public static Set<GraphNode> selectLeafNodes(Set<GraphNode> nodes) {
        // A leaf is a node whose dependents set is empty.
        Set<GraphNode> result = new HashSet<>();

        for (GraphNode node : nodes) {
            if (node.hasNoDependents()) {
                result.add(node);
            }
        }
        return result;
    }

    /**
     * Checks whether there are no circular dependencies using a Topological sort.
     */
    public static void validateGraph(List<ComponentDescriptor<?>> components) {

        Set<GraphNode> graph = buildGraph(components);

        // Calculate all leaf nodes (no one depends upon them). In case one is found, remove it from
        // the initial graph
        Set<GraphNode> leafNodes = selectLeafNodes(graph);

        // Reaches components.size() only when every node was peeled off as a leaf.
        int processedLeafNodes = 0;

        while (!leafNodes.isEmpty()) {
            // Any leaf may go next; the order does not change the final count.
            GraphNode currentNode = leafNodes.iterator().next();
            leafNodes.remove(currentNode);
            processedLeafNodes++;
            for (GraphNode dependency : currentNode.getDependencies()) {
                // Dropping this edge may leave the dependency with no dependents, making it a new
                // leaf. In a cycle such as A on B and B on A, neither node ever becomes a leaf, so
                // the count stays at 0 against 2.
                dependency.removeDependent(currentNode);
                if (dependency.hasNoDependents()) {
                    leafNodes.add(dependency);
                }
            }
        }

        if (processedLeafNodes != components.size()) {
            List<ComponentDescriptor<?>> componentsWithCycles = new ArrayList<>();
            for (GraphNode componentWithCycle : graph) {
                // Keeps nodes that still have both dependents and dependencies. That covers every
                // cycle member, including a node that depends on itself, and also any node a cycle
                // reaches that has dependencies of its own.
                if (!componentWithCycle.hasNoDependents() && !componentWithCycle.hasNoDependencies()) {
                    componentsWithCycles.add(componentWithCycle.getComponent());
                }
            }
            throw new CircularDependencyException(componentsWithCycles);
        }
    }

    /**
     * Returns a dependency graph built from provided Components.
     */
    public static Set<GraphNode> buildGraph(List<ComponentDescriptor<?>> components) {

        // Maps each key to every node that provides that type.
        Map<ComponentKey, Set<GraphNode>> componentIndex = new HashMap<>(components.size());

        // Create the GraphNodes. During its creation the node is added to the index to be used later
        for (ComponentDescriptor<?> component : components) {
            GraphNode wrapper = new GraphNode(component);
            for (Class<?> providedInterface : component.getProvidedTypes()) {
                // direct is the inverse of isValueComponent, so a value component and a regular
                // component providing the same class are filed under different keys.
                ComponentKey key = new ComponentKey(providedInterface, !component.isValueComponent());

                if (!componentIndex.containsKey(key)) {
                    componentIndex.put(key, new HashSet<GraphNode>());
                }
                Set<GraphNode> currentInterfaceImpls = componentIndex.get(key);
                // A second provider under a non-direct key, i.e. for a value component, throws;
                // direct keys collect every provider.
                if (!currentInterfaceImpls.isEmpty() && !ComponentKey.isDirect(key)) {
                    throw new IllegalArgumentException(
                            String.format("Multiple components provide %s.", providedInterface));
                }
                currentInterfaceImpls.add(wrapper);
            }
        }

        // Link the GraphNodes according to their dependencies, using the index to look them up.
        for (Set<GraphNode> nodes : componentIndex.values()) {
            for (GraphNode node : nodes) {
                for (DependencySpec dependency : node.getComponent().getDependencies()) {
                    // Only injected dependencies become edges, and a dependency that no component
                    // provides is skipped here.
                    if (!dependency.isInjected()) {
                        continue;
                    }
                    Set<GraphNode> possibleDependencies =
                            componentIndex.get(new ComponentKey(dependency.getType(), dependency.isDirect()));
                    if (possibleDependencies == null) {
                        continue;
                    }
                    for (GraphNode dependencyNode : possibleDependencies) {
                        node.addDependency(dependencyNode);
                        dependencyNode.addDependent(node);
                    }
                }
            }
        }

        // Merging through a HashSet keeps each node once, even when it provides several types.
        Set<GraphNode> graph = new HashSet<>();

        for (Set<GraphNode> nodes : componentIndex.values()) {
            graph.addAll(nodes);
        }

        return graph;
    }

    public static class ComponentKey {
        public final Class<?> componentClass;
        public final boolean direct;

        public ComponentKey(Class<?> componentClass, boolean direct) {
            this.componentClass = componentClass;
            this.direct = direct;
        }

        public static boolean isDirect(ComponentKey key) {
            return key.direct;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ComponentKey)) {
                return false;
            }
            ComponentKey other = (ComponentKey) obj;
            return other.componentClass.equals(componentClass) && other.direct == direct;
        }

        @Override
        public int hashCode() {
            // Uses both fields, as equals does, so the same class with a different direct flag is
            // a separate key.
            return ((componentClass.hashCode() ^ 1000003) * 1000003) ^ Boolean.valueOf(direct).hashCode();
        }
    }

    public static class GraphNode {
        /**
         * dependencies are the nodes this one needs, and dependents are the nodes that need it;
         * only validateGraph changes dependents, shrinking them as leaves are removed.
         */
        public final Set<GraphNode> dependencies = new HashSet<>();

        public final Set<GraphNode> dependents = new HashSet<>();

        public final ComponentDescriptor<?> component;

        public GraphNode(ComponentDescriptor<?> component) {
            this.component = component;
        }

        public ComponentDescriptor<?> getComponent() {
            return component;
        }

        public void addDependency(GraphNode dependency) {
            this.dependencies.add(dependency);
        }

        public Set<GraphNode> getDependencies() {
            return this.dependencies;
        }

        public void addDependent(GraphNode dependent) {
            this.dependents.add(dependent);
        }

        public void removeDependent(GraphNode dependent) {
            this.dependents.remove(dependent);
        }

        public boolean hasNoDependencies() {
            return dependencies.isEmpty();
        }

        public boolean hasNoDependents() {
            return dependents.isEmpty();
        }
    }

}
