package com.pellavex.morerpgskilltree.client;

import com.pellavex.morerpgskilltree.network.SkillActionPayload;
import com.pellavex.morerpgskilltree.skill.SkillBranch;
import com.pellavex.morerpgskilltree.skill.SkillSpecialization;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The four branches sit one per corner around the centre, in enum order, and each branch's two
 * specializations sit further out, one above and one below it. Buttons only send requests; the
 * server decides, and its sync rebuilds the buttons.
 */
public class SkillTreeScreen extends Screen {
    private static final int NODE_WIDTH = 90;
    private static final int BUTTON_HEIGHT = 20;
    private static final int ACTION_WIDTH = 110;
    // How far above or below its branch a specialization sits.
    private static final int SPEC_OFFSET = 14;
    private static final int WHITE = 0xFFFFFF;

    private long seenRevision;

    public SkillTreeScreen() {
        super(Component.translatable("morerpgskilltree.screen.title"));
    }

    @Override
    protected void init() {
        TreeVisualConfig.ensureLoaded();
        seenRevision = ClientProgressCache.revision;
        SkillBranch chosen = ClientProgressCache.branch;
        for (SkillBranch branch : SkillBranch.values()) {
            addRenderableWidget(button(branch.key(), branchX(branch) - NODE_WIDTH / 2, branchY(branch) - BUTTON_HEIGHT / 2, NODE_WIDTH,
                    chosen == null, SkillActionPayload.chooseBranch(branch.ordinal())));
        }
        for (SkillSpecialization spec : SkillSpecialization.values()) {
            addRenderableWidget(button(spec.key(), specX(spec) - NODE_WIDTH / 2, specY(spec) - BUTTON_HEIGHT / 2, NODE_WIDTH,
                    chosen == spec.parent() && ClientProgressCache.specialization == null, SkillActionPayload.chooseSpecialization(spec.ordinal())));
        }
        int y = height - 30;
        addRenderableWidget(button("morerpgskilltree.screen.upgrade_branch", width / 2 - 180, y, ACTION_WIDTH,
                chosen != null, SkillActionPayload.upgradeBranchNode()));
        addRenderableWidget(button("morerpgskilltree.screen.upgrade_spec", width / 2 - 55, y, ACTION_WIDTH,
                ClientProgressCache.specialization != null, SkillActionPayload.upgradeSpecNode()));
        addRenderableWidget(button("morerpgskilltree.screen.respec", width / 2 + 70, y, ACTION_WIDTH,
                chosen != null, SkillActionPayload.respec()));
    }

    private static Button button(String key, int x, int y, int width, boolean active, SkillActionPayload action) {
        Button button = Button.builder(Component.translatable(key), pressed -> PacketDistributor.sendToServer(action))
                .bounds(x, y, width, BUTTON_HEIGHT)
                .build();
        button.active = active;
        return button;
    }

    @Override
    public void tick() {
        // A sync arrived since the buttons were made, so what may be pressed has changed.
        if (ClientProgressCache.revision != seenRevision) {
            rebuildWidgets();
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int centreX = width / 2;
        int centreY = height / 2;
        graphics.drawCenteredString(font, title, centreX, 12, WHITE);
        graphics.drawCenteredString(font, Component.translatable("morerpgskilltree.screen.level", ClientProgressCache.level), centreX, centreY - 30, WHITE);
        graphics.drawCenteredString(font, Component.translatable("morerpgskilltree.screen.xp", ClientProgressCache.xp, ClientProgressCache.requiredXp), centreX, centreY - 15, WHITE);
        graphics.drawCenteredString(font, Component.translatable("morerpgskilltree.screen.points", ClientProgressCache.skillPoints), centreX, centreY, WHITE);
        graphics.drawCenteredString(font, Component.translatable("morerpgskilltree.screen.tiers", ClientProgressCache.branchNodeTier, ClientProgressCache.specNodeTier), centreX, centreY + 15, WHITE);
        for (SkillBranch branch : SkillBranch.values()) {
            renderIcon(graphics, TreeVisualConfig.iconForBranch(branch), branchX(branch), branchY(branch));
        }
        for (SkillSpecialization spec : SkillSpecialization.values()) {
            renderIcon(graphics, TreeVisualConfig.iconForSpec(spec), specX(spec), specY(spec));
        }
    }

    // The icon sits just left of its node's button.
    private static void renderIcon(GuiGraphics graphics, Item icon, int nodeX, int nodeY) {
        graphics.renderItem(new ItemStack(icon), nodeX - NODE_WIDTH / 2 - 18, nodeY - 8);
    }

    // Even ordinals are on the left, odd on the right.
    private static int side(SkillBranch branch) {
        return branch.ordinal() % 2 == 0 ? -1 : 1;
    }

    private int branchX(SkillBranch branch) {
        return width / 2 + side(branch) * TreeVisualConfig.branchArm();
    }

    // The first two branches are above the centre, the last two below.
    private int branchY(SkillBranch branch) {
        return height / 2 + (branch.ordinal() < 2 ? -1 : 1) * TreeVisualConfig.branchVertical();
    }

    private int specX(SkillSpecialization spec) {
        return branchX(spec.parent()) + side(spec.parent()) * TreeVisualConfig.specDistance();
    }

    // The first specialization of each branch sits above it, the second below.
    private int specY(SkillSpecialization spec) {
        return branchY(spec.parent()) + (spec.ordinal() % 2 == 0 ? -SPEC_OFFSET : SPEC_OFFSET);
    }
}
