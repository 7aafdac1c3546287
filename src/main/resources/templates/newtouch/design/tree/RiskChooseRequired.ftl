<#include "/common/page.ftl">
<@page title="设置必选及推荐">
<@fields/>
<form id="required" method="post" action="/tree/doChooseRequired.do">
  <input type="hidden" name="node_no" value="${def.node_no!}">
  <input type="hidden" name="up_node" value="${def.up_node!}">
  <input type="hidden" name="node_type" value="${def.node_type!}">
  <label>是否必选 <select name="is_required">
    <option value="Y"<#if (def.is_required!) == "Y"> selected</#if>>必选 Y</option>
    <option value="N"<#if (def.is_required!) == "N"> selected</#if>>可选 N</option>
  </select></label>
  <button type="submit">保存</button>
</form>
<#if def.up_node?has_content>
<form method="post" action="/doQueryRelation.do">
  <input type="hidden" name="node_no" value="${def.node_no!}">
  <input type="hidden" name="up_node" value="${def.up_node!}">
  <button type="submit">查看当前关系</button>
</form>
</#if>
</@page>
