// Stand-in for Minecraft 1.20.1 Component: a chat/tooltip text.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }
}
