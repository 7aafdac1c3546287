<#include "/common/page.ftl">
<@page title="复制险种">
<@fields/>
<form id="copy" onsubmit="return copyRisk(this)">
  <input type="hidden" name="node_no" value="${def.node_no!}">
  <input type="hidden" name="node_seq" value="${def.node_seq!}">
  <input type="hidden" name="node_type" value="${def.node_type!}">
  <label>新险种名称 <input name="node_name" value="${def.node_name!}"></label>
  <button type="submit">复制</button>
</form>
<p>复制后的险种在【已有险种】中，按其流水号添加到产品。</p>
<script>
function copyRisk(form) {
  openPage('/doRiskCopy.do', formData(form));
  return false;
}
</script>
</@page>
